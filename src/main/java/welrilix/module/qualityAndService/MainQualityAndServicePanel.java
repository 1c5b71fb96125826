/*
 * Builds the quality-and-service module screen, with a feedback panel above a questionnaire panel,
 * and ties it to the shared QualityAndServiceManager singleton. Construction resets the manager's
 * filter and lists, adds the subpanels, registers this panel for refresh events, and only then
 * starts a first refresh and the 20-second timer. Refresh events switch the main frame between the
 * wait cursor and the default cursor; disposing the content stops the timer and discards the
 * singleton.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.persistence.DateTimeDAO;
import welrilix.print.PrintManager;

/**
 * Module Class for setting up the
 * quality and service panels in 
 * MainFrame.
 * 
 *
 */
@SuppressWarnings("serial")
public class MainQualityAndServicePanel extends JPanel implements RefreshDatasetListener,
																				  ModuleContent,
																				  PrintDatasetListener 
{
		
	/**
	 * Constructor.
	 */
	public MainQualityAndServicePanel()
	{				
		// Must run before the first refresh so the date range, view and listener list are set when
		// the manager fires its events.
		initialize();
	    QualityAndServiceManager.getInstance().refreshDataset();
	    // Starte Timer
	    QualityAndServiceManager.getInstance().startTimer();
	    PrintManager.getInstance().addPrintDatasetListener(this);
	}

	
	@Override
	public void disposeContent() 
	{
		// The manager removes its listeners, cancels its timer and drops the instance, so the next
		// getInstance builds a fresh one.
		QualityAndServiceManager.dispose();
	}
	
	
	@Override	
	public void refreshContent() 
	{
		// nothing to do here	
	}


	@Override
	public void saveContent() 
	{
		// nothing to do here
	}


	@Override
	public boolean validateContent() 
	{
		return true;
	}
	
	
	@Override
	public void printDataset(PrintDatasetEvent printDatasetEvent) 
	{
		// nothing to do here
	}
	
	// -----------------------------------------------------------
	// private methods
	// -----------------------------------------------------------
	
	/**
	 * Set up gui components.
	 * 
	 */
	private void initialize() 
	{
		// Initialization
		QualityAndServiceManager.getInstance().dateFrom = DateTimeDAO.getDate();
		// Moves the start of the range back 14 days from the date DateTimeDAO.getDate returns,
		// giving a two-week window that ends on that date.
		QualityAndServiceManager.getInstance().dateFrom.add(Calendar.DATE, -14);
		QualityAndServiceManager.getInstance().dateTo = DateTimeDAO.getDate();
		QualityAndServiceManager.getInstance().feedbackView = QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK;
				
		// Clears listeners left from an earlier instance of this panel before the subpanels are
		// created and this panel registers itself again.
		QualityAndServiceManager.getInstance().removeAllRefreshDatasetListener();		
		QualityAndServiceManager.getInstance().appointments.clear();    		
		
		// build up panels
		JPanel questionnairePanel = new QuestionnairePanel();
		JPanel feedbackPanel = new FeedbackPanel();
		
		// set up main panel
		JPanel main = new JPanel(new BorderLayout());
		main.add(feedbackPanel, BorderLayout.CENTER);
		main.add(questionnairePanel, BorderLayout.PAGE_END);
		
		// setting layout
		this.setLayout(new BorderLayout());		
		this.setBorder(new EmptyBorder(new Insets(0, 0, 5, 5)));				
		// PAGE_START keeps the content at its preferred height at the top instead of stretching it
		// over the whole panel.
		this.add(main, BorderLayout.PAGE_START);
		
		QualityAndServiceManager.getInstance().addRefreshDatasetListener(this);
	}
	
	
	// -----------------------------------------------------------
	// Overwritten methods
	// -----------------------------------------------------------
	
	@Override
	public void refreshDataset(RefreshDatasetEvent refreshEvent) 
	{	
		// The messages must match the exact strings the manager fires: "refresh start" before the
		// feedback thread starts and "refresh done" after feedback has been refreshed.
		if(refreshEvent.getMessage().equals("refresh start")) 
			if(MainFrame.getInstance() != null)
				MainFrame.getInstance().getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// set default cursor
		if(refreshEvent.getMessage().equals("refresh done")) 
			if(MainFrame.getInstance() != null)
				MainFrame.getInstance().getContentPane().setCursor(Cursor.getDefaultCursor());	    			
	}

}
