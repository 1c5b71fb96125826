-- Schema und Beispieldaten der Werkstatt-Welrilix-Datenbank (H2-Demo und MySQL/MariaDB).
-- DatabaseInitialization liest diese Datei als ISO-8859-1, ersetzt %z1% bis %z7% durch
-- Datumswerte um den heutigen Tag (JJJJ-MM-TT), trennt an jedem Semikolon und fuehrt jedes
-- Stueck einzeln aus, Fehler werden uebergangen. Deshalb steht ein Semikolon nur am Ende einer
-- Anweisung, nie in Texten oder Kommentaren, und die Datei enthaelt keinen Rueckstrich.
-- Tabellen entstehen mit IF NOT EXISTS, bei jedem weiteren Start bleiben sie unveraendert.
-- Die Beispieldaten tragen feste IDs, bei einem weiteren Start scheitern sie an ihrem
-- Primaerschluessel und werden nicht doppelt angelegt.
-- Alle Datumsspalten sind DATETIME, die DAOs schreiben und vergleichen Zeitstempel als Text.
-- Tabellennamen stehen so, wie die DAOs sie schreiben. Einige Tabellen schreiben die DAOs in
-- zwei Schreibweisen (License/license, Repair/repair, Service/service, listOfQuestions usw.),
-- MySQL/MariaDB braucht daher lower_case_table_names=1.
-- Benutzer, Benutzergruppen, Rechte, Stammdaten (stammdaten), Filiale, Leistungsvorlagen,
-- Feiertage, Frageboegen, Benachrichtigungen und Infobildschirm legen die init-Aufrufe in
-- Welrilix.initDatabaseConnection an.

-- H2: Texte vergleichen ohne Gross-/Kleinschreibung wie unter MySQL/MariaDB (bleibt in der
-- Datenbank gespeichert und gilt fuer die danach angelegten Tabellen), MariaDB uebergeht es.
SET IGNORECASE TRUE;

-- Filialen
CREATE TABLE IF NOT EXISTS branch (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Name VARCHAR(255),
	Notice TEXT,
	Status INT
);

-- Software-Einstellungen, eine Zeile mit Name 'default'
CREATE TABLE IF NOT EXISTS stammdaten (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Name VARCHAR(50),
	Version VARCHAR(50),
	AWBerechnung INT,
	AWMo INT,
	AWDi INT,
	AWMi INT,
	AWDo INT,
	AWFr INT,
	AWSa INT,
	AWSo INT,
	ICMURL VARCHAR(1000),
	ArrivalDuration INT,
	PickupDuration INT,
	CheckInDuration INT,
	DurationRaster INT
);

-- Lizenz
CREATE TABLE IF NOT EXISTS license (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	LNumber VARCHAR(255),
	LProperties LONGBLOB,
	AKey VARCHAR(255),
	ADate VARCHAR(255)
);

-- Benutzer, Gruppen und Rechte
CREATE TABLE IF NOT EXISTS usergroup (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Name VARCHAR(255),
	Status INT
);

CREATE TABLE IF NOT EXISTS accessright (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	UserGroupID BIGINT,
	AccessRight VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS user (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	UserName VARCHAR(255),
	Password VARCHAR(255),
	UserGroupID BIGINT,
	EmployeeID BIGINT,
	Status INT
);

CREATE TABLE IF NOT EXISTS activeuser (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	UserID BIGINT,
	Location VARCHAR(255),
	LastRefresh DATETIME
);

-- Stammdatenzugaenge (DMS)
CREATE TABLE IF NOT EXISTS masterdataaccess (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	BranchID BIGINT,
	DMS INT,
	IntervalDuration INT,
	Location VARCHAR(1000),
	LocationType INT,
	User VARCHAR(255),
	Password VARCHAR(255),
	LastUpdate DATETIME
);

-- Kunden und Kundenfahrzeuge
CREATE TABLE IF NOT EXISTS customer (
	Id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Version BIGINT,
	MasterDataAccess BIGINT,
	CustomerType INT,
	CustomerNumber VARCHAR(255),
	CustomerId VARCHAR(255),
	FormOfAddress INT,
	Title INT,
	Name VARCHAR(255),
	FirstName VARCHAR(255),
	Street VARCHAR(255),
	StreetNumber VARCHAR(255),
	PostalCode VARCHAR(255),
	City VARCHAR(255),
	Country VARCHAR(255),
	Phone1 VARCHAR(255),
	Phone2 VARCHAR(255),
	Phone3 VARCHAR(255),
	Fax VARCHAR(255),
	Email VARCHAR(255),
	CommercialAgreement BOOLEAN,
	MonitorAgreement BOOLEAN,
	Status INT,
	Hash VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS customerVehicle (
	Id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	CustomerId BIGINT,
	CustomerVehicleRelation INT,
	Manufacturer VARCHAR(255),
	Make VARCHAR(255),
	Model VARCHAR(255),
	RegistrationNumber VARCHAR(255),
	VIN VARCHAR(255),
	Mileage INT,
	FabricationNumber VARCHAR(255),
	AfterSalesType VARCHAR(255),
	VersionNumber VARCHAR(255),
	EngineType VARCHAR(255),
	EngineIndex VARCHAR(255),
	EngineManufacturingNumber VARCHAR(255),
	GearBoxType VARCHAR(255),
	GearBoxIndex VARCHAR(255),
	GearBoxManufacturingNumber VARCHAR(255),
	Status INT,
	Hash VARCHAR(255)
);

-- Mitarbeiter (Status 20 aktiv, 21 geloescht), Spaltenfolge von mitarbeitergruppe: ID, Gruppe
CREATE TABLE IF NOT EXISTS mitarbeitergruppe (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Gruppe VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS mitarbeiter (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Vorname VARCHAR(255),
	Nachname VARCHAR(255),
	Gruppe BIGINT,
	Funktion INT,
	Status INT,
	Notiz TEXT,
	Beginn DATETIME,
	Ende DATETIME
);

CREATE TABLE IF NOT EXISTS abwesenheit (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	MitarbeiterID BIGINT,
	Von DATETIME,
	Bis DATETIME,
	Grund INT,
	Notiz TEXT,
	Status INT
);

CREATE TABLE IF NOT EXISTS wochenarbeitszeit (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	MitarbeiterID BIGINT,
	Mo INT,
	Di INT,
	Mi INT,
	Do INT,
	Fr INT,
	Sa INT,
	So INT,
	Von DATETIME,
	Bis DATETIME,
	Status INT
);

CREATE TABLE IF NOT EXISTS kapazitaetsaenderungen (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Datum DATETIME,
	AW INT,
	Grund VARCHAR(1000)
);

-- Dialogannahme
CREATE TABLE IF NOT EXISTS checkIn (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Version BIGINT,
	Name VARCHAR(255),
	ValidFrom DATETIME,
	ValidTo DATETIME,
	Status INT
);

-- Werkstatttermine. Spalte 11 ist Reparatur (RepairDAO.findReparationDate liest sie per Index).
CREATE TABLE IF NOT EXISTS termin (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	KundenID BIGINT,
	Status INT,
	Leitzahl VARCHAR(255),
	FahrzeugID BIGINT,
	MitarbeiterID BIGINT,
	Ankunft DATETIME,
	AnkunftDauer INT,
	Abholung DATETIME,
	AbholungDauer INT,
	Reparatur DATETIME,
	Wartetermin INT,
	LeihfahrzeugID BIGINT,
	Bemerkung TEXT,
	Version BIGINT,
	CheckInID BIGINT,
	NotificationSMS INT,
	NotificationEmail INT
);

CREATE TABLE IF NOT EXISTS repair (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ServiceAppointmentID BIGINT,
	Date DATETIME
);

CREATE TABLE IF NOT EXISTS service (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	RepairID BIGINT,
	`Group` VARCHAR(255),
	Name VARCHAR(1000),
	WorkValue INT,
	Status INT
);

CREATE TABLE IF NOT EXISTS serviceAppointmentFeature (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ServiceAppointmentId BIGINT,
	Feature INT
);

-- Leistungen der frueheren Terminverwaltung
CREATE TABLE IF NOT EXISTS leistung (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	TerminID BIGINT,
	MitarbeiterID BIGINT,
	Gruppe VARCHAR(255),
	Leistung VARCHAR(1000),
	Richtzeit INT,
	Zeitpunkt DATETIME,
	Status INT
);

-- Leistungsgruppen und Leistungsvorlagen
CREATE TABLE IF NOT EXISTS leistungsgruppe (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Gruppe VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS leistungspresets (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Gruppe BIGINT,
	Leistung VARCHAR(1000),
	Shortcut VARCHAR(255),
	Richtzeit INT
);

-- Ersatzfahrzeuge (Gruppe und Fahrzeug: Status 10 aktiv, 11 geloescht, Termin: 20 und 21)
CREATE TABLE IF NOT EXISTS ersatzfahrzeuggruppe (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Gruppe VARCHAR(255),
	Notiz TEXT,
	Status INT
);

CREATE TABLE IF NOT EXISTS ersatzfahrzeug (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	GruppenID BIGINT,
	Status INT,
	Hersteller VARCHAR(255),
	Modell VARCHAR(255),
	Kennzeichen VARCHAR(255),
	Notiz TEXT
);

CREATE TABLE IF NOT EXISTS ersatzfahrzeugtermin (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	FahrzeugID BIGINT,
	KundenID BIGINT,
	TerminID BIGINT,
	Typ INT,
	Von DATETIME,
	Bis DATETIME,
	Notiz TEXT,
	Status INT
);

-- Frageboegen und Rueckmeldungen. Spaltenfolgen listofquestionsresult: ID, ListOfQuestionsID,
-- Date und answerresult: ID, ListOfQuestionsID, AnswerID, Result (per Index gelesen).
CREATE TABLE IF NOT EXISTS listofquestions (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Title VARCHAR(255),
	Date DATETIME,
	Status INT
);

CREATE TABLE IF NOT EXISTS question (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ListOfQuestionsID BIGINT,
	Question VARCHAR(1000),
	Type INT,
	Position INT
);

CREATE TABLE IF NOT EXISTS answer (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	QuestionID BIGINT,
	Answer VARCHAR(1000),
	Position INT
);

CREATE TABLE IF NOT EXISTS listofquestionsresult (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ListOfQuestionsID BIGINT,
	Date DATETIME,
	AppointmentID BIGINT,
	Status INT
);

CREATE TABLE IF NOT EXISTS answerresult (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ListOfQuestionsID BIGINT,
	AnswerID BIGINT,
	Result TEXT
);

CREATE TABLE IF NOT EXISTS feedback (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	AppointmentID BIGINT,
	Date DATETIME,
	EmployeeID BIGINT,
	Notice TEXT,
	QuestionnaireResultID BIGINT,
	Status INT
);

-- Feiertage je Filiale
CREATE TABLE IF NOT EXISTS publicholidaybranchpreset (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	BranchID BIGINT,
	Preset INT,
	IsSelected BOOLEAN
);

-- Benachrichtigungen
CREATE TABLE IF NOT EXISTS notification (
	Id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	BranchId BIGINT,
	Type INT,
	Service INT,
	Subject VARCHAR(1000),
	Name VARCHAR(255),
	Message TEXT,
	Status INT
);

CREATE TABLE IF NOT EXISTS notificationSettings (
	Id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	BranchId BIGINT,
	Pop3Host VARCHAR(255),
	Pop3Port INT,
	SmtpHost VARCHAR(255),
	SmtpPort INT,
	UserName VARCHAR(255),
	Password VARCHAR(255),
	SmsUrl VARCHAR(1000),
	SmsFromAddress VARCHAR(255),
	EmailFromAddress VARCHAR(255)
);

-- Infobildschirm
CREATE TABLE IF NOT EXISTS infoscreen (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	BranchID BIGINT,
	Name VARCHAR(255),
	Greeting VARCHAR(1000),
	MainDuration INT,
	PageDuration INT,
	ShowArrival BOOLEAN,
	ShowPickup BOOLEAN
);

CREATE TABLE IF NOT EXISTS infoscreenpage (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Version BIGINT,
	BranchID BIGINT,
	Position INT,
	Title VARCHAR(255),
	Image LONGBLOB,
	ScaleHorizontal BOOLEAN,
	ScaleVertical BOOLEAN
);

-- Auslastung je Tag
CREATE TABLE IF NOT EXISTS utilizationServiceDuration (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Date DATETIME,
	Duration INT
);

CREATE TABLE IF NOT EXISTS utilizationWorkingHours (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Date DATETIME,
	Duration INT
);

-- Beispieldaten: Mitarbeitergruppen (dieselben zwei, die EmployeeGroupDAO.initEmployeeGroup
-- in eine leere Tabelle schreibt) und Mitarbeiter, Funktion 1 = Kundenberater
INSERT INTO mitarbeitergruppe (ID, Gruppe) VALUES
	(1, 'Kundenberater'),
	(2, 'Monteure');

INSERT INTO mitarbeiter (ID, Vorname, Nachname, Gruppe, Funktion, Status, Notiz, Beginn, Ende) VALUES
	(1, 'Thomas', 'Becker', 1, 1, 20, '', '2015-01-01 00:00:00', NULL),
	(2, 'Sabine', 'Wagner', 1, 1, 20, '', '2015-01-01 00:00:00', NULL),
	(3, 'Michael', 'Schulz', 1, 1, 20, '', '2015-01-01 00:00:00', NULL),
	(4, 'Stefan', 'Hoffmann', 2, 0, 20, 'Kfz-Meister', '2015-01-01 00:00:00', NULL),
	(5, 'Andreas', 'Koch', 2, 0, 20, '', '2015-01-01 00:00:00', NULL),
	(6, 'Jan', 'Richter', 2, 0, 20, '', '2015-01-01 00:00:00', NULL),
	(7, 'Markus', 'Klein', 2, 0, 20, 'Auszubildender', '2015-01-01 00:00:00', NULL);

INSERT INTO wochenarbeitszeit (ID, MitarbeiterID, Mo, Di, Mi, Do, Fr, Sa, So, Von, Bis, Status) VALUES
	(1, 4, 80, 80, 80, 80, 60, 0, 0, '2015-01-01 00:00:00', '2099-12-31 00:00:00', 20),
	(2, 5, 80, 80, 80, 80, 60, 0, 0, '2015-01-01 00:00:00', '2099-12-31 00:00:00', 20),
	(3, 6, 80, 80, 80, 80, 60, 0, 0, '2015-01-01 00:00:00', '2099-12-31 00:00:00', 20),
	(4, 7, 40, 40, 40, 40, 30, 0, 0, '2015-01-01 00:00:00', '2099-12-31 00:00:00', 20);

INSERT INTO abwesenheit (ID, MitarbeiterID, Von, Bis, Grund, Notiz, Status) VALUES
	(1, 5, '%z4% 00:00:00', '%z5% 00:00:00', 10, 'Urlaub', 20),
	(2, 6, '%z2% 00:00:00', '%z2% 00:00:00', 12, 'Schulung beim Hersteller', 20);

INSERT INTO kapazitaetsaenderungen (ID, Datum, AW, Grund) VALUES
	(1, '%z6% 00:00:00', 200, 'Betriebsversammlung am Nachmittag');

INSERT INTO checkIn (ID, Version, Name, ValidFrom, ValidTo, Status) VALUES
	(1, 0, 'Dialogannahme', NULL, NULL, 0);

-- Kunden (Status 0 aktiv, CustomerType 0 privat/1 Firma, FormOfAddress 0 Herr/1 Frau/2 Firma,
-- Title 0 ohne/1 Dr.) und ihre Fahrzeuge (CustomerVehicleRelation 0 Halter)
INSERT INTO customer (Id, Version, MasterDataAccess, CustomerType, CustomerNumber, CustomerId, FormOfAddress, Title, Name, FirstName, Street, StreetNumber, PostalCode, City, Country, Phone1, Phone2, Phone3, Fax, Email, CommercialAgreement, MonitorAgreement, Status, Hash) VALUES
	(1, 0, NULL, 0, '10001', '', 0, 0, 'Schmidt', 'Peter', 'Hauptstrasse', '12', '50667', 'Koeln', 'DE', '0221 5550101', '0170 5550101', '', '', 'peter.schmidt@example.com', TRUE, TRUE, 0, NULL),
	(2, 0, NULL, 0, '10002', '', 1, 0, 'Fischer', 'Anna', 'Lindenweg', '3', '50825', 'Koeln', 'DE', '0221 5550102', '', '', '', 'anna.fischer@example.com', FALSE, TRUE, 0, NULL),
	(3, 0, NULL, 1, '10003', '', 2, 0, 'Baeckerei Weber GmbH', '', 'Industriestrasse', '45', '51063', 'Koeln', 'DE', '0221 5550103', '', '', '0221 5550113', 'info@baeckerei-weber.example.com', TRUE, FALSE, 0, NULL),
	(4, 0, NULL, 0, '10004', '', 0, 1, 'Meyer', 'Klaus', 'Am Stadtwald', '7', '50935', 'Koeln', 'DE', '0221 5550104', '', '', '', 'k.meyer@example.com', FALSE, TRUE, 0, NULL),
	(5, 0, NULL, 0, '10005', '', 1, 0, 'Schulze', 'Julia', 'Gartenstrasse', '21', '51429', 'Bergisch Gladbach', 'DE', '02204 5550105', '0151 5550105', '', '', 'julia.schulze@example.com', TRUE, TRUE, 0, NULL),
	(6, 0, NULL, 0, '10006', '', 0, 0, 'Neumann', 'Frank', 'Bahnhofstrasse', '8', '50354', 'Huerth', 'DE', '02233 5550106', '', '', '', 'frank.neumann@example.com', FALSE, TRUE, 0, NULL),
	(7, 0, NULL, 1, '10007', '', 2, 0, 'Pflegedienst Sonnenschein', '', 'Rosenweg', '2', '50226', 'Frechen', 'DE', '02234 5550107', '', '', '', 'kontakt@pflegedienst.example.com', TRUE, TRUE, 0, NULL),
	(8, 0, NULL, 0, '10008', '', 1, 0, 'Braun', 'Maria', 'Kirchplatz', '5', '50171', 'Kerpen', 'DE', '02237 5550108', '', '', '', 'maria.braun@example.com', FALSE, TRUE, 0, NULL);

INSERT INTO customerVehicle (Id, CustomerId, CustomerVehicleRelation, Manufacturer, Make, Model, RegistrationNumber, VIN, Mileage, FabricationNumber, AfterSalesType, VersionNumber, EngineType, EngineIndex, EngineManufacturingNumber, GearBoxType, GearBoxIndex, GearBoxManufacturingNumber, Status, Hash) VALUES
	(1, 1, 0, 'Renault', '', 'Clio', 'K-PS 1234', 'VF1BR0B0H41234567', 45200, '', '', '', '', '', '', '', '', '', 0, NULL),
	(2, 2, 0, 'Renault', '', 'Megane Grandtour', 'K-AF 567', 'VF1KZ0B0H42345678', 78900, '', '', '', '', '', '', '', '', '', 0, NULL),
	(3, 3, 0, 'Renault', '', 'Trafic Kastenwagen', 'K-BW 303', 'VF1FL000H43456789', 132000, '', '', '', '', '', '', '', '', '', 0, NULL),
	(4, 4, 0, 'Renault', '', 'Laguna', 'K-KM 44', 'VF1BT0B0H44567890', 98500, '', '', '', '', '', '', '', '', '', 0, NULL),
	(5, 5, 0, 'Dacia', '', 'Sandero', 'GL-JS 505', 'UU1BSDA0H45678901', 23400, '', '', '', '', '', '', '', '', '', 0, NULL),
	(6, 6, 0, 'Renault', '', 'Scenic', 'BM-FN 606', 'VF1JZ0B0H46789012', 61000, '', '', '', '', '', '', '', '', '', 0, NULL),
	(7, 7, 0, 'Renault', '', 'Kangoo', 'BM-PS 707', 'VF1KW0B0H47890123', 87600, '', '', '', '', '', '', '', '', '', 0, NULL),
	(8, 8, 0, 'Dacia', '', 'Duster', 'BM-MB 808', 'UU1HSDA0H48901234', 15800, '', '', '', '', '', '', '', '', '', 0, NULL),
	(9, 1, 0, 'Renault', '', 'Twingo', 'K-PS 999', 'VF1CN0B0H49012345', 31000, '', '', '', '', '', '', '', '', '', 0, NULL);

-- Werkstatttermine an den Tagen %z1% bis %z7% (Status 0 vereinbart, 1 Fahrzeug da,
-- 2 in Bearbeitung, 7 abgeholt, Wartetermin 1 = Kunde wartet)
INSERT INTO termin (ID, KundenID, Status, Leitzahl, FahrzeugID, MitarbeiterID, Ankunft, AnkunftDauer, Abholung, AbholungDauer, Reparatur, Wartetermin, LeihfahrzeugID, Bemerkung, Version, CheckInID, NotificationSMS, NotificationEmail) VALUES
	(1, 1, 7, '4711', 1, 1, '%z1% 08:00:00', 15, '%z1% 16:30:00', 15, '%z1% 00:00:00', 0, NULL, 'Inspektion mit Oelwechsel', 0, NULL, 0, 1),
	(2, 2, 7, '4712', 2, 2, '%z1% 09:00:00', 15, '%z2% 17:00:00', 15, '%z1% 00:00:00', 0, NULL, 'Bremsen vorne pruefen, quietschen beim Bremsen', 0, NULL, 1, 0),
	(3, 3, 7, '4713', 3, 3, '%z2% 07:30:00', 15, '%z2% 15:00:00', 15, '%z2% 00:00:00', 0, NULL, 'Firmenfahrzeug, Rechnung an die Firma', 0, NULL, 0, 1),
	(4, 2, 2, '4714', 2, 1, '%z2% 08:00:00', 15, '%z2% 16:00:00', 15, '%z2% 00:00:00', 0, NULL, 'Nacharbeit Klimaanlage', 0, NULL, 0, 0),
	(5, 4, 1, '4715', 4, 1, '%z3% 08:00:00', 15, '%z3% 16:00:00', 15, '%z3% 00:00:00', 0, NULL, 'Kunde bringt Fahrzeug zur Dialogannahme', 0, 1, 0, 1),
	(6, 5, 2, '4716', 5, 2, '%z3% 09:30:00', 15, '%z3% 10:30:00', 15, '%z3% 00:00:00', 1, NULL, 'Kunde wartet im Kundenbereich', 0, NULL, 1, 0),
	(7, 6, 0, '4717', 6, 3, '%z3% 10:00:00', 15, '%z4% 12:00:00', 15, '%z3% 00:00:00', 0, NULL, 'Ersatzfahrzeug reserviert', 0, NULL, 0, 1),
	(8, 7, 0, '4718', 7, 1, '%z3% 14:00:00', 15, '%z3% 17:00:00', 15, '%z3% 00:00:00', 0, NULL, '', 0, NULL, 0, 0),
	(9, 8, 0, '4719', 8, 2, '%z4% 08:00:00', 15, '%z4% 17:00:00', 15, '%z4% 00:00:00', 0, NULL, 'HU/AU faellig', 0, NULL, 1, 1),
	(10, 1, 0, '4720', 9, 3, '%z5% 08:30:00', 15, '%z5% 16:00:00', 15, '%z5% 00:00:00', 0, NULL, 'Winterreifen montieren', 0, NULL, 0, 1),
	(11, 3, 0, '4721', 3, 1, '%z6% 08:00:00', 15, '%z6% 12:00:00', 15, '%z6% 00:00:00', 0, NULL, '', 0, NULL, 0, 0),
	(12, 4, 0, '4722', 4, 2, '%z7% 09:00:00', 15, '%z7% 17:00:00', 15, '%z7% 00:00:00', 0, NULL, 'Zahnriemenwechsel', 0, NULL, 0, 1);

-- Reparaturen und Leistungen der Termine (Leistung Status 0 in Bearbeitung, 1 erledigt)
INSERT INTO repair (ID, ServiceAppointmentID, Date) VALUES
	(1, 1, '%z1% 00:00:00'),
	(2, 2, '%z1% 00:00:00'),
	(3, 2, '%z2% 00:00:00'),
	(4, 3, '%z2% 00:00:00'),
	(5, 4, '%z2% 00:00:00'),
	(6, 5, '%z3% 00:00:00'),
	(7, 6, '%z3% 00:00:00'),
	(8, 7, '%z3% 00:00:00'),
	(9, 8, '%z3% 00:00:00'),
	(10, 9, '%z4% 00:00:00'),
	(11, 10, '%z5% 00:00:00'),
	(12, 11, '%z6% 00:00:00'),
	(13, 12, '%z7% 00:00:00');

INSERT INTO service (ID, RepairID, `Group`, Name, WorkValue, Status) VALUES
	(1, 1, 'Wartung', 'Standardwartung', 15, 1),
	(2, 1, 'Wartung', 'Oelwechsel mit Filter', 5, 1),
	(3, 2, 'Bremsanlage', 'Bremsbelaege vorne erneuern', 6, 1),
	(4, 3, 'Bremsanlage', 'Bremsscheiben/Belaege vorne erneuern', 10, 1),
	(5, 4, 'Wartung', 'Grosse Wartung', 25, 1),
	(6, 4, 'Zusatzarbeiten Wartung', 'Kraftstofffilter erneuern Diesel', 4, 1),
	(7, 5, 'Zusatzarbeiten Wartung', 'Klimaanlagen-Desinfektion/Reinigung', 5, 0),
	(8, 6, 'Wartung', 'Wartung Renault mit Mobi', 20, 0),
	(9, 6, 'Beleuchtung', 'Scheinwerfer erneuern', 5, 0),
	(10, 7, 'Wartung', 'Oelwechsel mit Filter', 5, 0),
	(11, 8, 'Abgasanlage', 'Endschalldaempfer erneuern', 10, 0),
	(12, 8, 'Zusatzarbeiten Wartung', 'Zuendkerzen erneuern', 5, 0),
	(13, 9, 'Wartung', 'Urlaubscheck', 5, 0),
	(14, 10, 'HU/AU', 'Hauptuntersuchung', 0, 0),
	(15, 10, 'HU/AU', 'Abgasuntersuchung Diesel', 5, 0),
	(16, 11, 'Wartung', 'Wintercheck', 5, 0),
	(17, 11, '', 'Raeder wechseln', 4, 0),
	(18, 12, 'Wartung', 'Standardwartung', 15, 0),
	(19, 13, '', 'Zahnriemen mit Wasserpumpe erneuern', 30, 0);

-- Merkmale (Feature 5 Dialogannahme, 10 HU/AU, 14 Raeder wechseln, 4 V.I.P)
INSERT INTO serviceAppointmentFeature (ID, ServiceAppointmentId, Feature) VALUES
	(1, 5, 5),
	(2, 9, 10),
	(3, 10, 14),
	(4, 3, 4),
	(5, 12, 12);

-- Rueckmeldung zu einem abgeholten Termin (Status 20 aktiv)
INSERT INTO feedback (ID, AppointmentID, Date, EmployeeID, Notice, QuestionnaireResultID, Status) VALUES
	(1, 1, '%z2% 00:00:00', 1, 'Kunde telefonisch erreicht, sehr zufrieden mit Termin und Ausfuehrung.', NULL, 20);

-- Ersatzfahrzeuge in Gruppen und ihre Termine (Typ 0 Ersatzfahrzeug, 1 Probefahrt, 2 Sperrzeit,
-- 3 Sonstiges, 4 Leihwagen extern)
INSERT INTO ersatzfahrzeuggruppe (ID, Gruppe, Notiz, Status) VALUES
	(1, 'Kleinwagen', '', 10),
	(2, 'Kompaktklasse', '', 10),
	(3, 'Transporter', '', 10);

INSERT INTO ersatzfahrzeug (ID, GruppenID, Status, Hersteller, Modell, Kennzeichen, Notiz) VALUES
	(1, 1, 10, 'Renault', 'Twingo', 'K-WX 101', ''),
	(2, 1, 10, 'Dacia', 'Sandero', 'K-WX 102', ''),
	(3, 2, 10, 'Renault', 'Megane', 'K-WX 201', 'Vorfuehrwagen'),
	(4, 2, 10, 'Renault', 'Clio', 'K-WX 202', ''),
	(5, 3, 10, 'Renault', 'Trafic', 'K-WX 301', '');

INSERT INTO ersatzfahrzeugtermin (ID, FahrzeugID, KundenID, TerminID, Typ, Von, Bis, Notiz, Status) VALUES
	(1, 1, 6, 7, 0, '%z3% 10:00:00', '%z4% 12:00:00', 'Ersatzfahrzeug zur Reparatur', 20),
	(2, 3, 8, NULL, 1, '%z4% 14:00:00', '%z4% 16:00:00', 'Probefahrt Megane', 20),
	(3, 5, NULL, NULL, 2, '%z5% 08:00:00', '%z5% 17:00:00', 'Inspektion des Transporters', 20),
	(4, 4, 2, NULL, 3, '%z1% 09:00:00', '%z2% 17:00:00', 'Ueberfuehrung', 20),
	(5, 2, 3, NULL, 4, '%z6% 08:00:00', '%z7% 18:00:00', 'Leihwagen fuer Firmenkunden', 20)
