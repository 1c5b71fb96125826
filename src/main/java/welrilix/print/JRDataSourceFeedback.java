/*
 * Feeds the feedback of one completed service appointment into a JasperReports form through the
 * rewindable data source contract. The constructor takes the service appointment, feedback and
 * replacement-vehicle appointment from the given object and loads the questionnaire when the
 * feedback references one. fillHashMap() then stores formatted single-value fields in a map and
 * builds parallel lists of service names and work values. next() iterates over the service list,
 * and getFieldValue() answers 'Leistung' and 'AW' from the current list position and every other
 * name from the map.
 */
package welrilix.print;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Feedback;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.FormatServiceAppointment;
import welrilix.util.FormatVehicleAppointment;

public class JRDataSourceFeedback implements JRRewindableDataSource {

	private ServiceAppointmentComplete complete = null;
	private ServiceAppointment serviceAppointment = null;
	private VehicleAppointment vehicleAppointment = null;
	private Feedback feedback = null;
	private Questionnaire questionnaire = null;
	/**
	 * Parallel to workValues: entry i of both belongs to the same service, and next() counts
	 * records by this list.
	 */
	private Vector<String> services = new Vector<String>();
	private Vector<String> workValues = new Vector<String>();

	// Speichert Namen eines Feldes mit String
	private HashMap<String, String> columnNames = new HashMap<String, String>();
	private int index = -1;

	public JRDataSourceFeedback(ServiceAppointmentComplete complete) {
		// complete must not be null, since its getters are called right away.
		this.complete = complete;
		serviceAppointment = complete.getServiceAppointment();
		feedback = complete.getFeedback();
		vehicleAppointment = complete.getVehicleAppointment();

		if(feedback != null){
			if(feedback.getQuestionnaireResultId() != null){
				// A SQLException is printed and swallowed, leaving questionnaire null, so the form
				// shows 'nein'.
				try {
					questionnaire = QuestionnaireDAO
							.findQuestionnaire(feedback.getQuestionnaireResultId().longValue());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		fillHashMap();
	}

	public boolean next(){
		index ++;
		if (index < services.size()) {
			return true;
		} else {
			return false;
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		Object value=null;
		String fieldName = jrField.getName();

		if(fieldName.equals("Leistung")){
			return services.get(index);
		}

		if(fieldName.equals("AW")){

			return workValues.get(index);
		}


		value = columnNames.get(fieldName);

		if (value!=null)
			return value;
		else {
			// Unlike the other data sources here, unmapped names raise an error, and so does a
			// name whose stored value is null. Map entries only exist when the feedback is
			// present. Without feedback the service list is also empty, so next() returns false at
			// once.
			throw new JRException("Unknown column name : "+fieldName);
		}
	}

	public void moveFirst() {
		index = -1;
	}

	private void fillHashMap() {
		if(complete != null){
			if(serviceAppointment != null){
				if(feedback != null){

					columnNames.put("ID", feedback.getId()+"");

					columnNames.put("Bearbeiter", FormatEmployee
							.format(feedback.getEditor(), FormatEmployee.Format.NAME_DEFAULT));

					columnNames.put("Datum", FormatDate.format(feedback.getDate(),
							FormatDate.Format.WEEKDAY_DDD_DD_MM_YY));

					columnNames.put("Fragebogen", questionnaire == null ? "nein"
							: questionnaire.getTitle());

					columnNames.put("Notiz", feedback.getNotice());

					columnNames.put("Kundenberater", FormatEmployee.format(
							serviceAppointment.getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT));

					columnNames.put("Kunde", FormatCustomer.format(
							serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_DEFAULT));

					columnNames.put("Kontakt", FormatCustomer.format(
							serviceAppointment.getCustomer(), FormatCustomer.Format.CONTACT));

					columnNames.put("Fahrzeug", FormatCustomerVehicle.format(
							serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.DEFAULT));

					columnNames.put("Termin", FormatServiceAppointment.format(
							serviceAppointment, FormatServiceAppointment.Format.DATES_SHORT));

					columnNames.put("Ersatzfahrzeug",
							vehicleAppointment == null ? "-"
									: FormatVehicleAppointment.format(vehicleAppointment,
											FormatVehicleAppointment.Format.DEFAULT));

					columnNames.put("Terminnotiz", serviceAppointment.getNotice());

					// Only the first repair's services are listed. With no repairs, or a first
					// repair without services, one placeholder record 'keine Leistungen' with work
					// value '0' is added so the form still shows a line.
					int sum = 0;
					if(serviceAppointment.getRepairs().size() == 0
							|| serviceAppointment.getRepairs().get(0).getServices().size() == 0){
						services.add("keine Leistungen");
						workValues.add("0");
					}else{
						for(Service service : serviceAppointment.getRepairs().get(0)
								.getServices()){
							services.add(service.getName());
							// The leading space is part of the printed work value, while the sum
							// uses the number, so services with 2 and 3 give 'Gesamt' 5.
							workValues.add(" " + service.getWorkValues());
							sum += service.getWorkValues();
						}
					}

					columnNames.put("Gesamt", sum + "");
				}
			}
		}
	}
}
