/*
 * Exposes a list of users to JasperReports, one row per user, giving the employee's formatted
 * name, the user name and the user group name. next and moveFirst move a shared position over a
 * private copy of the list.
 */
package welrilix.print;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.User;
import welrilix.util.FormatEmployee;

public class JRDataSourceUser implements JRRewindableDataSource {



  /**
   * Holds the users for the report; a null argument leaves it empty.
   */
  private ArrayList<User> user											= new ArrayList<User>();

  private int pos 																	= -1;



  public JRDataSourceUser(List<User> _user) {

    if (_user != null) {
    	user.addAll(_user);
    }

  }



  @Override
  public boolean next() {

    pos++;

    // The source ends when pos reaches size; an empty list returns false on the first call.
    if (pos == user.size()) {
      return false;
    }
    return true;

  }



  @Override
  public Object getFieldValue(final JRField jrField) throws JRException {
    String fieldName = jrField.getName();

    if (fieldName.equals("Mitarbeiter")) {
      if (user.get(pos).getEmployee() == null) {
        // A user without an employee prints " -".
        return  " -";
      }
      return FormatEmployee.format(user.get(pos).getEmployee(), FormatEmployee.Format.NAME_DEFAULT);
    }
    else if (fieldName.equals("Benutzername")) {
      return user.get(pos).getUserName();
    }
    else if (fieldName.equals("Benutzergruppe")) {
      // Assumes the user group is set.
      return user.get(pos).getUserGroup().getName();
    }


    // Unknown field names yield null.
    return null;
  }



  @Override
  public void moveFirst() {

    pos = -1;

  }

}
