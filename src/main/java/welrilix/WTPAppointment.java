package welrilix;

import welrilix.util.TextUtilities;

/**
 *
 * WTPAppointment modelliert einen Termin f\u00fcr eine Reparatur oder ein Serviceangebot.
 */
public class WTPAppointment extends WTPAbstractDataType implements IDatabaseQuery
{
    
    /**
     * Sortierung erfolgt nach dem Ankunftsdatum.
     */
    public static final int SORT_BY_ARRIVAL = 0;
    /**
     * Sortierung erfolgt nach dem Kundenberater.
     */
    public static final int SORT_BY_CUSTOMER_CONSULTANT = 1;
    /**
     * Sortierung erfolgt nach dem Abholungsdatum.
     */
    public static final int SORT_BY_FINISHED = 2;
    /**
     * Sortierung erfolgt nach dem Kundennamen.
     */
    public static final int SORT_BY_CUSTOMER = 3;
    /**
     * Sortierung erfolgt nach der Telefonnummer des Kunden.
     */
    public static final int SORT_BY_PHONE = 4;
    /**
     * Sortierung erfolgt nach dem Fahrzeug Modell.
     */
    public static final int SORT_BY_MODEL = 5;
    /**
     * Sortierung erfolgt nach der Autonummer.
     */
    public static final int SORT_BY_LICENSE_NUMBER = 6;
    /**
     * Sortierung erfolgt nach dem Arbeitswert der bestellen Leistungen.
     */
    public static final int SORT_BY_SERVICES = 7;
    /**
     * Sortierung erfolgt nach dem Bemerkungsfeld.
     */
    public static final int SORT_BY_NOTICE = 8;
    /**
     * Sortierung erfolgt nach der Leitzahl.
     */
    public static final int SORT_BY_GUIDE_NUMBER = 9;
    /**
     * Sortierung erfolgt nach dem Leihfahrzeugtermin.
     */
    public static final int SORT_BY_REPLACEMENT_VEHICLE = 10;
    /**
     * Sortierung erfolgt nach dem Status.
     */
    public static final int SORT_BY_STATUS = 11;
    /**
     * Sortierung erfolgt nach dem Reparaturtag.
     */
    public static final int SORT_BY_REPARATION = 12;
    /**
     * Sortierung erfolgt nach den vorhandenen oder nicht vorhandenen Frageb\u00f6gen.
     */
    public static final int SORT_BY_LISTSOFQUESTIONS = 13;

    /**
     * Status des Termins - keiner.
     */
    public static final int STATUS_NULL = -1;
    /**
     * String f\u00fcr den Status des Termins - keiner.
     */
    public static final String STR_STATUS_NULL = "Neuer Termin";
    /**
     * Status des Termins - Termin vereinbart.
     */
    public static final int STATUS_APPOINTMENT = 0;
    /**
     * String f\u00fcr den Status des Termins - Termin vereinbart.
     */
    public static final String STR_STATUS_APPOINTMENT = "Termin vereinbart";
    /**
     * Status des Termins - Fahrzeug da.
     */
    public static final int STATUS_VEHICLE_PRESENT = 1;
    /**
     * String f\u00fcr den Status des Termins - Fahrzeug da.
     */
    public static final String STR_STATUS_VEHICLE_PRESENT = "Fahrzeug da";
    /**
     * Status des Termins - Auftrag erledigt.
     */
    public static final int STATUS_DONE = 2;
    /**
     * String f\u00fcr den Status des Termins -Auftrag erledigt.
     */
    public static final String STR_STATUS_DONE = "Auftrag erledigt";
    /**
     * Status des Termins - Auftrag gel\u00f6scht.
     */
    public static final int STATUS_DELETE = 3;
    /**
     * String f\u00fcr den Status des Termins -Auftrag gel\u00f6scht.
     */
    public static final String STR_STATUS_DELETE = "Auftrag gel\u00f6scht";
    
    /**
     * Konstante f\u00fcr "Warten auf Wartetermin" = Nein.
     */
    public static final int WAIT_FOR_NO = 0;
    /**
     * Konstante f\u00fcr "Warten auf Wartetermin" = Ja.
     */
    public static final int WAIT_FOR_YES = 1;
    
    /**
     * ID des Termins.
     */
    private int id = -1;
    /**
     * Termin Status.
     */
    private int status = STATUS_NULL;
    /**
     * Kunde.
     */
    private WTPCustomer customer;
    /**
     * Fahrzeug.
     */
    private WTPVehicle vehicle;
    /**
     * Kundenberater.
     */
    private WTPEmployee customerConstultant;
    /**
     * Ankunft des Fahrzeugs.
     */
    private WTPDateTime arrivalDate;
    /**
     * Dauer des Ankunftstermins.
     */
    private int arrivalDuration = 15;
    /**
     * Abholungstermin f\u00fcr das Fahrzeug.
     */
    private WTPDateTime finishedDate;
    /**
     * Dauer des Abholungstermins.
     */
    private int finishedDuration = 15;
    /**
     * Reperaturdatum (mu\u0387 nich mit dem Abholungstermin \u00fcbereinstimmen).
     */
    private WTPDate reparationDate;
    /**
     * Das Leihfahrzeug f\u00fcr eine Reparatur oder Service.
     */
    private WTPReplacementVehicleAppointment replacementVehicleAppointment;
    /**
     * Fahrdienste des Termins.
     */
    private WTPSortedList<WTPFahrdienst> transport;
    /**
     * Leistungen des Termins.
     */
    private WTPSortedList<WTPService> services;
    /**
     * Fragebogen.
     */
    private WTPSortedList<WTPQualityListOfQuestionsResult> listsOfQuestions;
    /**
     * Bemerkungen zum Termin.
     */
    private String notice = new String();
    /**
     * Leitzahl des Termins.
     */
    private String guideNumber = new String();
    /**
     * Warten auf Wartetermin ja/nein.
     */
    private boolean waitFor = false;
    /**
     * Ist das fahrzeug gestrandet und in eine Werkstatt, Kundendienststation mitzunehmen.
     */
    private boolean carry = false;
    /**
     * Attribut das die Sortierung bestimmt.
     */
    private int sortBy = WTPAppointment.SORT_BY_ARRIVAL;

    /**
     * Erzeugt einen vollst\u00E4ndigen Klon von \"that\"
     *
     * @param that:
     *            das zu Klonende Objekt
     */
    public WTPAppointment(WTPAppointment that)
    {
        this.id = that.getId();
        this.status = that.getStatus();
        this.customer = that.getCustomer();
        this.vehicle = that.getVehicle();
        this.customerConstultant = that.getCustomerConstultant();
        this.guideNumber = that.getGuideNumber();
        this.arrivalDate = that.getArrivalDate();
        this.arrivalDuration = that.getArrivalDuration();
        this.finishedDate = that.getFinishedDate();
        this.finishedDuration = that.getFinishedDuration();
        this.reparationDate = that.getReparationDate();
        this.replacementVehicleAppointment = that.getReplacementVehicleAppointment();
        this.transport = that.getTransport();
        this.services = that.getServices();
        this.notice = that.getNotice();
        this.waitFor = that.isWaitForDate();
        this.carry = that.isCarry();
        this.listsOfQuestions = that.getListsOfQuestions();
        this.sortBy = that.getSortBy();
    }

    /**
     * Erzeugt ein g\u00E4nzlich undefiniertes Objekt mit id -1.
     */
    public WTPAppointment()
    {
        id = -1;
    }

    /**
     * Erzeugt ein Objekt mit der id \"id\".
     *
     * @param id:
     *            neue id
     */
    public WTPAppointment(int id)
    {
        this.id = id;
    }

    /**
     * Gibt die id zur\u00FCck.
     *
     * @return id des Objekts
     */
    public int getId()
    {
        return id;
    }

    /**
     * Setzt die id auf \"id\".
     *
     * @param id:
     *            neue id, muss gr\u00F6\u00DFer 0 sein
     * @throws IllegalArgumentException falls die id nicht korret ist
     */
    public void setId(int id) throws IllegalArgumentException
    {
        if (id <= 0)
        {
            throw new java.lang.IllegalArgumentException("WTPAppointment - id ungültig");
        }
        this.id = id;
    }

    /**
     *
     * @return Gibt den Status des Termins zurück.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Setzt den Status des Termins.
     *
     * @param status
     * @throws IllegalArgumentException
     *             falls der Status undefiniert ist
     */
    public void setStatus(int status) throws IllegalArgumentException
    {
        if (status < STATUS_NULL || status > STATUS_DELETE)
        {
            throw new java.lang.IllegalArgumentException("WTPAppointment - Status undef.");
        }
        this.status = status;
    }

    /**
     *
     * @param status:
     *            der Status
     * @return Gibt den Status in String repr\u00E4sentation zur\u00FCck
     */
    public static String getStatusString(int status)
    {
        if (status < STATUS_NULL || status > STATUS_DELETE)
        {
            throw new java.lang.IllegalArgumentException("WTPAppointment - Status undef.");
        }

        switch (status)
        {
            case STATUS_NULL:
                return STR_STATUS_NULL;
            case STATUS_APPOINTMENT:
                return STR_STATUS_APPOINTMENT;
            case STATUS_VEHICLE_PRESENT:
                return STR_STATUS_VEHICLE_PRESENT;
            case STATUS_DONE:
                return STR_STATUS_DONE;
            case STATUS_DELETE:
                return STR_STATUS_DELETE;
            default:
                return null;
        }
    }

    /**
     * Gibt den Kunden des Termins zur\u00FCck.
     *
     * @return den Kunden
     */
    public WTPCustomer getCustomer()
    {
        return customer;
    }

    /**
     * Setzt den Kunden auf den \u00FCberbenen Kunden.
     *
     * @param kunde:
     *            Der Kunde
     */
    public void setCustomer(WTPCustomer kunde)
    {
        customer = kunde;
    }

    /**
     * Gibt das Fahrzeug des Kunden zur\u00FCck.
     *
     * @return Fahrzeug des Kunden
     */
    public WTPVehicle getVehicle()
    {
        return vehicle;
    }

    /**
     * Setzt das Fahrzeug des Kunden auf das übergebene Fahrzeug.
     *
     * @param fahrzeug:
     *            das neue Fahrzeug
     */
    public void setVehicle(WTPVehicle fahrzeug)
    {
        vehicle = fahrzeug;
    }

    /**
     * Gibt den Kundenberater zur\u00FCck.
     *
     * @return den Kundenberater
     */
    public WTPEmployee getCustomerConstultant()
    {
        return customerConstultant;
    }

    /**
     * Setzt den Kundenberater auf \"kundenberater\".
     *
     * @param kundenberater:
     *            der neue Kundenberater
     */
    public void setCustomerConstultant(WTPEmployee kundenberater)
    {
        customerConstultant = kundenberater;
    }

    /**
     * \u00DCbergibt den Ankunftstermin.
     *
     * @return der Ankunftstermin des Autos
     */
    public WTPDateTime getArrivalDate()
    {
        return arrivalDate;
    }

    /**
     * Ankkunftszeitpunkt setzen.
     *
     * @param ankunft:
     *            der neue Ankunftstermin
     */
    public void setArrivalDate(WTPDateTime ankunft)
    {
        arrivalDate = ankunft;
    }

    /**
     * \u00DCbergibt die Dauer des Ankunftstermins.
     *
     * @return die Dauer des Ankunftstermins
     */
    public int getArrivalDuration()
    {
        return arrivalDuration;
    }

    /**
     * Dauer des Ankunftstermins setzen.
     *
     * @param duration:
     *            Dauer
     * @throws IllegalArgumentException falls dauer nicht in Ordnung
     */
    public void setArrivalDuration(int duration) throws IllegalArgumentException
    {
        if (duration < 0)
        {
            throw new IllegalArgumentException("WTPAppointment - Termindauer ungüültig");
        }
        arrivalDuration = duration;
    }

    /**
     * \u00DCbergibt den Abholungstermin.
     *
     * @return der Abholungstermin des Autos
     */
    public WTPDateTime getFinishedDate()
    {
        return finishedDate;
    }

    /**
     * Abholungszeitpunkt setzen.
     *
     * @param abholung:
     *            der neue Abholzeitpunkt
     */
    public void setFinishedDate(WTPDateTime abholung)
    {
        finishedDate = abholung;
    }

    /**
     * Gibt die Dauer des Abholungstermins zur\u00FCck.
     *
     * @return Dauer des Abholungstermins
     */
    public int getFinishedDuration()
    {
        return finishedDuration;
    }

    /**
     * Dauer des Abholungstermins setzen.
     *
     * @param duration:
     *            Dauer
     * @throws IllegalArgumentException falls die Dauer ung\u00FCltig ist
     */
    public void setFinishedDuration(int duration)
            throws IllegalArgumentException
    {
        if (duration < 0)
        {
            throw new IllegalArgumentException("WTPAppointment - Termindauer ungültig");
        }
        finishedDuration = duration;
    }

    /**
     * Gibt den Reparaturzeitpunkt zur\u00FCck.
     *
     * @return den Reparaturzeitpunkt
     */
    public WTPDate getReparationDate()
    {
        return reparationDate;
    }

    /**
     * Setzt den Zeitpunkt der Reparatur auf den übergebenen Zeitpunkt.
     *
     * @param reparation:
     *            der übergebene Zeitpunkt
     */
    public void setReparationDate(WTPDate reparation)
    {
        reparationDate = reparation;
    }
    
    /**
     * Gibt das Leihfahrzeug einer Reparatur oder eines Services zurück.
     * @return das Leihfahrzeug einer Reparatur oder eines Services
     */
    public WTPReplacementVehicleAppointment getReplacementVehicleAppointment()
    {
        return replacementVehicleAppointment;
    }

    /**
     * Setzt das Leihfahrzeug einer Reparatur oder eines Services.
     * @param replacementVehicleAppointment Leihfahrzeug 
     */
    public void setReplacementVehicleAppointment(WTPReplacementVehicleAppointment replacementVehicleAppointment)
    {
        this.replacementVehicleAppointment = replacementVehicleAppointment;
    }

    /**
     * Gibt die Fahrdienste zur\u00FCck.
     *
     * @return Fahrdienste
     */
    public WTPSortedList<WTPFahrdienst> getTransport()
    {
        return transport;
    }

    /**
     * Setzt die Fahrdienste auf den übergebenen Fahrdienst.
     *
     * @param fahrdienst:
     *            Fahrdienst
     */
    public void setTransport(WTPSortedList<WTPFahrdienst> fahrdienst)
    {
        transport = fahrdienst;
    }

    /**
     * Gibt die Leistungen zur\u00FCck.
     *
     * @return Leistungen des Termins
     */
    public WTPSortedList<WTPService> getServices()
    {
        return services;
    }

    /**
     * Setzt die Leistungen auf die \u00FCbergebenen.
     *
     * @param leistung:
     *            Leistungen des Termins
     */
    public void setServices(WTPSortedList<WTPService> leistung)
    {
        services = leistung;
    }

    /**
     * Liefert die erledigten Frageb\u00f6gen zur\u00fcck.
     * @return die erledigten Frageb\u00f6gen
     */
    public WTPSortedList<WTPQualityListOfQuestionsResult> getListsOfQuestions()
    {
        return listsOfQuestions;
    }

    /**
     * Setzt die erledigten Frageb\u00f6gen auf die \u00fcbergebenen.
     * @param listsOfQuestions: die erledigten Frageb\u00f6gen
     */
    public void setListsOfQuestions(WTPSortedList<WTPQualityListOfQuestionsResult> listsOfQuestions)
    {
        this.listsOfQuestions = listsOfQuestions;
    }

    /**
     * Gibt die Notiz zurück.
     *
     * @return die Notiz des Termins
     */
    public String getNotice()
    {
        return notice;
    }

    /**
     * Setzt die Notiz auf die übergebene.
     *
     * @param notiz:
     *            der neue String f\u00fcr die Notiz
     */
    public void setNotice(String notiz)
    {
        if (notiz == null)
        {
            notiz = "";
        }
        notice = notiz;
    }

    /**
     * Gibt die Leitzahl des Termins zur\u00FCck.
     *
     * @return Leitzahl des Termins
     */
    public String getGuideNumber()
    {
        return guideNumber;
    }

    /**
     * Setzt die Leitzahl auf die \u00FCbergebene.
     *
     * @param leitzahl:
     *            Leitzahl
     */
    public void setGuideNumber(String leitzahl)
    {
        if (leitzahl == null)
        {
            leitzahl = "";
        }
        guideNumber = leitzahl;
    }

    /**
     * Gibt zur\u00FCck ob der Warte Termin gesetzt ist.
     *
     * @return Ja: gesetzt, Nein: nicht gesetzt
     */
    public boolean isWaitForDate()
    {
        return waitFor;
    }

    /**
     * Setzt Wartetermin.
     *
     * @param wartetermin
     */
    public void setWaitFor(boolean wartetermin)
    {
        waitFor = wartetermin;
    }

    /**
     * 
     * @return Ja: wenn das Fahrzeug gestrandet ist und in eine Werkstatt oder Kundendienststation zu transportieren ist. Nein: sonst
     */
    public boolean isCarry()
    {
        return carry;
    }

    /**
     * 
     * @param carry Ja: wenn das Fahrzeug gestrandet ist und in eine Werkstatt oder Kundendienststation zu transportieren ist. Nein: sonst
     */
    public void setCarry(boolean carry)
    {
        this.carry = carry;
    }

    
    /**
     * Gibt zur\u00FCck, f\u00FCr welches Attribut WTPAppointment.compareTo(...) ausgeführt
     * wird.
     *
     * @see WTPAbstractDataType#getSortBy()
     */
    @Override
    public int getSortBy()
    {
        return sortBy;
    }

    /**
     * Setzt Attribut welches Attribut von WTPAppointment.compareTo(...)
     * behandelt wird.
     *
     * @see WTPAbstractDataType#setSortBy(int)
     */
    @Override
    public void setSortBy(int sortBy) throws IllegalArgumentException
    {
        if (sortBy < SORT_BY_ARRIVAL || sortBy > SORT_BY_LISTSOFQUESTIONS)
        {
            throw new java.lang.IllegalArgumentException("WTPAppointment - Sortierungsart undef.");
        }
        this.sortBy = sortBy;
    }

    /**
     * Vergleicht zwei WTPAppointment Instanzen miteinander. Um die verschiedenen
     * Appointment-Eigenschaften vergleichen zu k\u00F6nnen muss nur die setSortBy
     * Methode verwendet werden um auf dieses WTPAppointment Objekt ein anderes Attribut
     * zu referenzieren.
     *
     * @see WTPAbstractDataType#compareTo(WTPAbstractDataType)
     * @see #setSortBy(int)
     */
    @Override
    public int compareTo(WTPAbstractDataType obj)
            throws IllegalArgumentException
    {
        if (obj == null)
        {
            return 1;
        }

        if (!(obj instanceof WTPAppointment))
        {
            throw new IllegalArgumentException("Objects are not compareable");
        }

        WTPAppointment temp = (WTPAppointment) obj;

        switch (sortBy)
        {
            case SORT_BY_ARRIVAL:
                return compareObjects(this.getArrivalDate(), temp.getArrivalDate());
            case SORT_BY_CUSTOMER_CONSULTANT:
                return compareObjects(this.getCustomerConstultant(), temp.getCustomerConstultant());
            case SORT_BY_FINISHED:
                return compareObjects(this.getFinishedDate(), temp.getFinishedDate());
            case SORT_BY_CUSTOMER:
                return compareObjects(this.getCustomer(), temp.getCustomer());
                
            case SORT_BY_PHONE:
                if (getCustomer() != null && temp.getCustomer() != null
                        && getCustomer().getPhone1() != null && temp.getCustomer().getPhone1() != null)
                {
                    return getCustomer().getPhone1().compareToIgnoreCase(
                            temp.getCustomer().getPhone1());
                }
                return 0;

            case SORT_BY_MODEL:
                if (getVehicle() != null && temp.getVehicle() != null)
                {
                    return getVehicle().getModel().compareToIgnoreCase(
                            temp.getVehicle().getModel());
                }
                return 0;

            case SORT_BY_LICENSE_NUMBER:
                if (getVehicle() != null
                        && temp.getVehicle() != null
                        && getVehicle().getLicenseNumber() != null
                        && temp.getVehicle().getLicenseNumber() != null)
                {
                    return getVehicle().getLicenseNumber().compareToIgnoreCase(
                            temp.getVehicle().getLicenseNumber());
                }
                return 0;

            case SORT_BY_SERVICES:
                int aw1 = 0;
                int aw2 = 0;
                if (getServices() != null)
                {
                    for (WTPService tempLeistung : getServices())
                    {
                        aw1 += tempLeistung.getWorkValue();
                    }
                }
                else
                {
                    aw1 = 0;
                }
                if (temp.getServices() != null)
                {
                    for (WTPService tempLeistung : temp.getServices())
                    {
                        aw2 += tempLeistung.getWorkValue();
                    }
                }
                else
                {
                    aw2 = 0;
                }
                return aw1 - aw2;
            case SORT_BY_NOTICE:
                return this.getNotice().compareToIgnoreCase(temp.getNotice());
            case SORT_BY_GUIDE_NUMBER:
                return this.getGuideNumber().compareToIgnoreCase(temp.getGuideNumber());
            case SORT_BY_REPLACEMENT_VEHICLE:
                return compareObjects(this.getReplacementVehicleAppointment(), temp.getReplacementVehicleAppointment());
            case SORT_BY_STATUS:
                return this.getStatus() - temp.getStatus();
            case SORT_BY_REPARATION:
                return compareObjects(this.getReparationDate(), temp.getReparationDate());
            case SORT_BY_LISTSOFQUESTIONS:
                // Termine mit Frageb\u00f6gen werden vor Terminen ohne einsortiert
                if (   getListsOfQuestions() == null
                    || getListsOfQuestions().size() == 0)
                {
                    if (   temp.getListsOfQuestions() == null
                        || temp.getListsOfQuestions().size() == 0)
                    {
                        return 0;
                    }
                    return 1;
                }
                else
                {
                    if (   temp.getListsOfQuestions() == null
                        || temp.getListsOfQuestions().size() == 0)
                    {
                        return -1;
                    }
                    return 0;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * Vergleicht ein WTPAppointment Objekt auf Euqalit\u02DCt zum angegebenen Objekt
     * \"obj\" Effizient: Sobald ein Unterschied festgestellt wird, wird der Test
     * abgebrochen.
     *
     * @see WTPAbstractDataType#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof WTPAppointment))
        {
            return false;
        }

        WTPAppointment temp = (WTPAppointment) obj;
        /*
         * Achtung wenn Felder nocht nicht Initalisiert sind sollte man es trotzdem
         * noch einmal mit dem equals von WTPSortedList testen!
         */
        if (getId() != temp.getId())
        {
            return false;
        }
        if (getCustomer() == null)
        {
            if (temp.getCustomer() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getCustomer().equals(temp.getCustomer()))
            {
                return false;
            }
        }
        if (getStatus() != temp.getStatus())
        {
            return false;
        }
        if (getVehicle() == null)
        {
            if (temp.getVehicle() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getVehicle().equals(temp.getVehicle()))
            {
                return false;
            }
        }
        if (getCustomerConstultant() == null)
        {
            if (temp.getCustomerConstultant() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getCustomerConstultant().equals(temp.getCustomerConstultant()))
            {
                return false;
            }
        }
        if (getArrivalDate() == null)
        {
            if (temp.getArrivalDate() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getArrivalDate().equals(temp.getArrivalDate()))
            {
                return false;
            }
        }

        if (getArrivalDuration() != temp.getArrivalDuration())
        {
            return false;
        }

        if (getFinishedDate() == null)
        {
            if (temp.getFinishedDate() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getFinishedDate().equals(temp.getFinishedDate()))
            {
                return false;
            }
        }
        if (getReparationDate() == null)
        {
            if (temp.getReparationDate() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getReparationDate().equals(temp.getReparationDate()))
            {
                return false;
            }
        }
        if(isWaitForDate() != temp.isWaitForDate())
        {
            return false;
        }
        if (!getGuideNumber().equals(temp.getGuideNumber()))
        {
            return false;
        }
        if (getReplacementVehicleAppointment() == null)
        {
            if (temp.getReplacementVehicleAppointment() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getReplacementVehicleAppointment().equals(temp.getReplacementVehicleAppointment()))
            {
                return false;
            }
        }
        if (getServices() == null)
        {
            if (temp.getServices() != null)
            {
                return false;
            }
        }
        else
        {
            if (!getServices().equals(temp.getServices()))
            {
                return false;
            }
        }
        if (!this.getNotice().equals(temp.getNotice()))
        {
            return false;
        }
        return true;
    }

    /**
     * Hilfsmethode um ein Tooltip f\u00FCr eine bessere Ansicht zu verschaffen.
     *
     * @return ToolTip des Bemerkungsfeldes
     */
    public String toNoticeTooltip()
    {
        char[] chars = this.notice.toCharArray();
        StringBuffer sb = new StringBuffer();
        int counter = 0;
        boolean replaceSpace = false;

        for (char token : chars)
        {
            counter++;
            if (counter > 70)
            {
                replaceSpace = true;
            }
            if (replaceSpace && token == ' ' || token == '\n')
            {
                replaceSpace = false;
                sb.append("<br>");
                counter = 0;
            }
            else
            {
                sb.append(token);
            }
        }
        return "<html>" + sb.toString() + "</html>";
    }

    /**
     * \u00DCberschrieben Methode um eine bessere Senhenweise zu erm\u00F6glichen.
     *
     * @see WTPAbstractDataType#toString()
     */
    @Override
    public String toString()
    {
        String string = new String();
        if (customer == null)
        {
            string += "Kunde: -";
        }
        else
        {
            string += "Kunde: " + customer.toString();
        }
        if (vehicle == null)
        {
            string += "; Fahrzeug: -";
        }
        else
        {
            string += "; Fahrzeug: " + vehicle.toString();
        }
        if (customerConstultant == null)
        {
            string += "; Kundenberater: -";
        }
        else
        {
            string += "; Kundenberater: " + customerConstultant.toString();
        }

        string += "; Leitzahl: " + guideNumber;

        if (arrivalDate == null)
        {
            string += "; Ankunft: -";
        }
        else
        {
            string += "; Ankunft: " + arrivalDate.toString();
        }
        if (arrivalDuration < 0)
        {
            string += "; Dauer: -";
        }
        else
        {
            string += "; Dauer: " + arrivalDuration;
        }

        if (finishedDate == null)
        {
            string += "; Abholung: -";
        }
        else
        {
            string += "; Abholung: " + finishedDate.toString();
        }
        if (finishedDuration < 0)
        {
            string += "; Dauer: -";
        }
        else
        {
            string += "; Dauer: " + finishedDuration;
        }

        if (reparationDate == null)
        {
            string += "; Reparation: -";
        }
        else
        {
            string += "; Reparation: " + reparationDate.toString();
        }
        
        if(waitFor)
        {
            string += "; Wartetermin: ja";
        }
        else
        {
            string += "; Wartetermin: nein";
        }

        if (replacementVehicleAppointment == null)
        {
            string += "; Leihfahrzeug: -";
        }
        else
        {
            string += "; Leihfahrzeug: " + replacementVehicleAppointment.toString();
        }
        
        if (transport == null)
        {
            string += "; Fahrdienst: -";
        }
        else
        {
            string += "; Fahrdienst: " + transport.toString();
        }
        if (services == null)
        {
            string += "; Leistung: -";
        }
        else
        {
            string += "; Leistung: " + services.toString();
        }

        string += "; Notiz: " + notice;

        string += "; Status: " + getStatusString(status);
        return string;
    }

    /**
     * Vergleicht zwei WTPAppointment Eigenschaften.
     *
     * @param object1:
     *            DatentTyp1
     * @param object2:
     *            DatentTyp2
     * @return Vergleichsergebnis; null wird hinter allen anderen Werten einsortiert
     */
    private int compareObjects(
            WTPAbstractDataType object1,
            WTPAbstractDataType object2)
    {
        if (object1 == null)
        {
            if (object2 == null)
            {
                return 0;
            }
            return 1;
        }
        else
        {
            if (object2 == null)
            {
                return -1;
            }
            return object1.compareTo(object2);
        }
    }

    /**
     * @see welrilix.IDatabaseQuery#getInsertQuery()
     */
    @Override
    public String getInsertQuery()
    {
        // Field names: KundenID , Status, Leitzahl, FahrzeugID, MitarbeiterID,
        // Ankunft, AnkunftDauer, Abholung, AbholungDauer, Reparatur, Wartetermin, LeihfahrzeugID, Bemerkung
        String query = new String(
                "INSERT INTO termin (KundenID , Status, Leitzahl," +
                                    " FahrzeugID, MitarbeiterID, Ankunft," +
                                    " AnkunftDauer, Abholung, AbholungDauer, Reparatur, Wartetermin, LeihfahrzeugID, Bemerkung)" +
                                    " VALUES (");
        // KundenID
        if (customer == null || customer.getId() < 0)
        {
            query += "null, ";
        }
        else
        {
            query += customer.getId() + ", ";
        }
        // Status
        query += status + ", ";
        // Leitzahl
        query += "'" + TextUtilities.clean(guideNumber) + "', ";
        // Fahrzeug
        if (vehicle == null || vehicle.getId() < 0)
        {
            query += "null, ";
        }
        else
        {
            query += vehicle.getId() + ", ";
        }
        // Mitarbeiter
        if (customerConstultant == null || customerConstultant.getId() < 0)
        {
            query += "null, ";
        }
        else
        {
            query += customerConstultant.getId() + ", ";
        }
        // Ankunft
        if (arrivalDate == null)
        {
            query += "null, ";
        }
        else
        {
            query += "'" + arrivalDate.getSQLTimeStamp() + "', ";
        }
        // Ankunfts Dauer
        query += arrivalDuration + ", ";
        // Abholung
        if (finishedDate == null)
        {
            query += "null, ";
        }
        else
        {
            query += "'" + finishedDate.getSQLTimeStamp() + "', ";
        }
        // Abholungs Dauer
        query += finishedDuration + ", ";
        // Reparatur
        if (reparationDate == null)
        {
            query += "null, ";
        }
        else
        {
            query += "'" + reparationDate.getSQLTimeStamp() + "', ";
        }
        // Warten auf Reparaturtermin
        if(waitFor)
        {
            query += WAIT_FOR_YES + ", ";
        }
        else
        {
            query += WAIT_FOR_NO + ", ";
        }
        // Leihfahrzeugtermin
        if(replacementVehicleAppointment == null)
        {
            query += "null, ";
        }
        else
        {
            query += replacementVehicleAppointment.getId() + ", ";
        }
        // Bemerkung
        query += "'" + TextUtilities.clean(notice) + "')";

        return query;
    }

    /**
     * @see welrilix.IDatabaseQuery#getUpdateQuery()
     */
    @Override
    public String getUpdateQuery()
    {
        // Field names: KundenID , Status, Leitzahl, FahrzeugID, MitarbeiterID,
        // Ankunft, AnkunftDauer, Abholung, AbholungDauer, Reparatur, Wartetermin, LeihfahrzeugID, Bemerkung
        String query = new String("UPDATE termin SET ");
        // Status
        query += "Status=" + status + ", ";
        // Leitzahl
        query += "Leitzahl=" + "'" + TextUtilities.clean(guideNumber) + "', ";
        // KundenID
        if (customer == null || customer.getId() < 0)
        {
            query += "KundenID= null, ";
        }
        else
        {
            query += "KundenID=" + customer.getId() + ", ";
        }
        // Fahrzeug
        if (vehicle == null || vehicle.getId() < 0)
        {
            query += "FahrzeugID= null, ";
        }
        else
        {
            query += "FahrzeugID=" + vehicle.getId() + ", ";
        }
        // Ankunft
        if (arrivalDate != null)
        {
            query += "Ankunft='" + arrivalDate.getSQLTimeStamp() + "', ";
        }
        else
        {
            query += "Ankunft= null, ";
        }
        // Ankunfts Dauer
        query += "AnkunftDauer= " + arrivalDuration + ", ";
        // Abholung
        if (finishedDate != null)
        {
            query += "Abholung='" + finishedDate.getSQLTimeStamp() + "', ";
        }
        else
        {
            query += "Abholung= null, ";
        }
        // Abholungs Dauer
        query += "AbholungDauer= " + finishedDuration + ", ";
        // Reparatur
        if (reparationDate != null)
        {
            query += "Reparatur='" + reparationDate.getSQLTimeStamp() + "', ";
        }
        else
        {
            query += "Reparatur= null, ";
        }
        // Mitarbeiter
        if (customerConstultant != null)
        {
            query += "MitarbeiterID='" + customerConstultant.getId() + "', ";
        }
        else
        {
            query += "MitarbeiterID= null, ";
        }
        // Warten auf Reparaturtermin
        if(waitFor)
        {
            query += "Wartetermin= 1, ";
        }
        else
        {
            query += "Wartetermin= 0, ";
        }
        
     // Leihfahrzeugtermin
        if(replacementVehicleAppointment != null)
        {
            query += "LeihfahrzeugID=" + replacementVehicleAppointment.getId() + ", ";
        }
        else
        {
            query += "LeihfahrzeugID= null, ";
        }

        // Bemerkung
        query += "Bemerkung='" + TextUtilities.clean(notice) + "' ";
        query += "WHERE ID=" + id;
        return query;
    }

    /**
     * @see welrilix.IDatabaseQuery#getDeleteQuery()
     */
    @Override
    public String getDeleteQuery()
    {
        return new String("DELETE FROM termin WHERE ID = " + id);
    }
}
