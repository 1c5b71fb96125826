package welrilix.persistence;

import java.util.Comparator;

/**
 * Vergleicht zwei Objekte vom Typ <CODE>Feedback</CODE> miteinander.
 * 
 * @see Feedback
 */
public class FeedbackComparator implements Comparator<Feedback>
{//Class FeedbackComparator

  /*****************
   * Enumarations. *
   *****************/

  /**
   * Vergleichskriterien, die von diesem <CODE>Comparator</CODE> unterstützt werden.
   */
  public static enum Compare
  {
    /**
     * Enum.compareTo orders by declaration, so STATUS sorts ACTIVE, then DELETE, then NOT_WANTED.
     * Reordering FeedbackStatus changes the sort order.
     */
    STATUS,
    NOTICE
  }

  /**************
   * Constants. *
   **************/

  private static final Compare defaultCompare = Compare.STATUS;

  /***********
   * Fields. *
   ***********/

  private Compare compare;

  /***************************
   * Constructors and Init. *
   ***************************/

  /**
   * Erzeugt einen Feedback-Comparator, der Feedbacks aufsteigend nach ihrem Status sortiert.
   */
  public FeedbackComparator()
  {
    this(defaultCompare);
  }//FeedbackComparator()

  /**
   * Erzeugt einen Feedback-Comparator, der eine Liste von Feedback anhand des gewünschten Comparator-Typs sortiert
   *
   * @param compare
   *        Vergleichskriterium.
   */
  public FeedbackComparator(Compare compare)
  {
    setCompare(compare);
  }//FeedbackComparator(Compare)

  /********************
   * Public Methods. *
   ********************/

  /**
   * Liefert das verwendete Vergleichskriterium für ein Objekt vom Typ <CODE>Feedback</CODE>.
   *
   * @return Vergleichskriterium für ein Objekt vom Typ <CODE>Feedback</CODE>.
   */
  public Compare getCompare()
  {
    return compare;
  }//getCompare

  /**
   * Legt fest, welches Vergleichskriterium für ein Objekt vom Typ <CODE>Feedback</CODE> verwendet werden soll.
   *
   * @param compare
   *        Vergleichskriterium für ein Objekt vom Typ <CODE>Feedback</CODE> oder <CODE>null</CODE>, falls das
   *        Standardvergleichskriterium verwendet werden soll.
   */
  public void setCompare(Compare compare)
  {
    // compare is never null after this, so the switch in compare cannot throw on it.
    this.compare = (compare == null ? defaultCompare : compare);
  }//setCompare

  /****************************************
   * Methods from superclass and others. *
   ****************************************/

  /**
   * Vergleicht zwei Objekte von <CODE>Feedback</CODE> miteinander.
   *
   * @param c1
   *        Objekt 1, das mit Objekt 2 verglichen werden soll.
   * @param c2
   *        Objekt 2, das mit Objekt 1 verglichen werden soll.
   * @return Liefert -1 zurück, wenn Objekt 1 nach dem Vergleich vor Objekt 2 kommt. Liefert 1 zurück, wenn Objekt 1
   *         nach dem Vergleich hinter Objekt 2 kommt. Liefert 0 zurück, falls sich beide Objekte nicht unterscheiden.
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(Feedback c1, Feedback c2)
  {
    // null Feedbacks sort after all others, and two nulls count as equal.
    if (c1 == null)
      return (c2 == null ? 0 : 1);
    else if (c2 == null)
      return -1;

    switch (compare)
    {
      case STATUS:
        return c1.getStatus().compareTo(c2.getStatus());
      case NOTICE:
        // Case is ignored, so "abc" and "ABC" compare as 0. getNotice never returns null.
        return c1.getNotice().compareToIgnoreCase(c2.getNotice());
    }//switch-case compare

    // Reached only when a Compare constant has no case above. Such entries then all compare as
    // equal.
    return 0;
  }//compare

}//Class FeedbackComparator
