/*
 * Lists the printable document types and ties each one to a template file name, which toString
 * returns.
 */
package welrilix.print;

public enum PrintDocumentType {
  REPLACEMENT_VEHICLE_CONTRACT ("replacementVehicleContract.dot"),
  CHECKLIST_DACIA ("checklistDacia.dot"),
  CHECKLIST_RENAULT_2002 ("checklistRenault2002.dot"),
  CHECKLIST_RENAULT ("checklistRenault.dot"),
  SEASON_CHECK_RENAULT ("seasonCheckRenault.dot"),
  SEASON_CHECK_DACIA ("seasonCheckDacia.dot");

  private String text;

  PrintDocumentType(String _text) {
    text = _text;
  }

  /**
   * Returns the file name, not the constant name, e.g. REPLACEMENT_VEHICLE_CONTRACT gives
   * "replacementVehicleContract.dot".
   */
  public String toString() {
    return text;
  }
}
