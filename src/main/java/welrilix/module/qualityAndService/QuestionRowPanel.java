/*
 * Shows one questionnaire question as a row with its 1-based number, its text and one input per
 * answer not marked DELETE, the input kind chosen by question type: numeric field, radio button in
 * a shared group, check box or text area. Components are stored in the same order as the
 * non-deleted answers, so component n belongs to getDisplayedAnswer(n). getResults reads the
 * inputs into QuestionnaireAnswerResult objects by that pairing, and setAnswerResults writes saved
 * results back by matching answer ids. Selection only changes background and border.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.persistence.QuestionnaireAnswerResult;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

@SuppressWarnings("serial")
public class QuestionRowPanel extends JPanel 
{
	// question displayed by this panel
	private QuestionnaireQuestion question = null;
	
	// component list
	private Vector<Component> components = new Vector<Component>();
	
	// position number
	private int position = 0;
	
	// editable flag
	private boolean editable = false;
	
	// selected flag
	private boolean selected = false;
	
	/**
	 * Constructor 
	 * @param question displayed question
	 * @param position number of the question
	 * @param editable flag to set all components editable or not
	 */
	public QuestionRowPanel(QuestionnaireQuestion question, int position, boolean editable) 
	{
		// Passing null results makes setAnswerResults return at once, so every input starts empty.
		this(question, null, position, editable); 
	}
	
	public QuestionRowPanel(QuestionnaireQuestion question, List<QuestionnaireAnswerResult> answerResults, int position, boolean editable) 
	{
		this.question = question;
		this.position = position;
		this.editable = editable;
		
		// Must run before setAnswerResults, because the components it fills only exist after
		// initialize.
		initialize();
		
		setAnswerResults(answerResults);
	}
	
	public QuestionnaireQuestion getQuestion() 
	{		
		return this.question;
	}
	
	public List<QuestionnaireAnswerResult> getResults() 
	{		
		ArrayList<QuestionnaireAnswerResult> results = new ArrayList<QuestionnaireAnswerResult>();
		
		// components and displayed answers are stored in the same order
		int count = 0;
		// Yields one result per component, so unchosen buttons are reported too: a SELECT_ONE
		// question with three answers and the second chosen gives false, true, false.
		for (Component component : components) 
		{
			QuestionnaireAnswerResult answerResult = new QuestionnaireAnswerResult();
			answerResult.setAnswerId(getDisplayedAnswer(count).getId());
			
			if(component instanceof AbstractButton) 
			{
				answerResult.setResultBoolean(((AbstractButton)component).isSelected());
			}
			
			if(component instanceof JTextField) 
			{
				answerResult.setResult(((JTextField)component).getText());
			}
			
			if(component instanceof JTextArea) 
			{
				answerResult.setResult(((JTextArea)component).getText());
			}
			results.add(answerResult);
			
			count++;
		}
					
		return results;
	}
	
	public void setAnswerResults(List<QuestionnaireAnswerResult> results) 
	{
		if(results==null) 
		{
			return;
		}
		
		// components and displayed answers are stored in the same order
		Long answerId = null;
		
		int count = 0;
		for (Component component : components) 
		{
			answerId = getDisplayedAnswer(count).getId();
			
			for (QuestionnaireAnswerResult questionnaireAnswerResult : results) 
			{
				// Results whose answer id matches no displayed answer are ignored; if several
				// results share an id, the last one in the list wins.
				if(questionnaireAnswerResult.getAnswerId().equals(answerId))
				{
					if(component instanceof AbstractButton) 
					{
						((AbstractButton)component).setSelected(questionnaireAnswerResult.getResultBoolean());
					}
					
					if(component instanceof JTextField) 
					{
						((JTextField)component).setText(questionnaireAnswerResult.getResult());
					}
					
					if(component instanceof JTextArea) 
					{
						((JTextArea)component).setText(questionnaireAnswerResult.getResult());
					}
				}
			}
						
			count++;
		}		
	}
	
	/**
	 * Returns the answer at the given index, counting only answers
	 * that are not deleted and therefore have a component.
	 */
	private QuestionnaireAnswer getDisplayedAnswer(int index) 
	{
		int displayed = 0;
		for (QuestionnaireAnswer answer : question.getAnswers()) 
		{
			// Deleted answers are skipped exactly as initialize skips them, so with answers A
			// (deleted), B and C, index 0 returns B and index 1 returns C.
			if(answer.getStatus().equals(Status.DELETE))
				continue;
			if(displayed == index)
				return answer;
			displayed++;
		}
		// Reached only when index is not below the number of non-deleted answers; then the raw
		// list position is used instead.
		return question.getAnswers().get(index);
	}
	
	public void setSelected(boolean selected) 
	{
		this.selected = selected;
		if(selected) 
		{
			this.setBackground(DefaultColors.FIELD_BLUE);		
			this.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
		} 
		else 
		{
			this.setBackground(DefaultColors.FIELD_LIGHTBLUE);		
			this.setBorder(new LineBorder(DefaultColors.BORDER_LIGHTBLUE, 1, true));
		}
	}
	
	public boolean isSelected() 
	{
		return this.selected;
	}
		
	/**
	 * initialize panel and components
	 */
	private void initialize() 
	{
		this.setLayout(new BorderLayout());
		this.setOpaque(true);
		
		this.setBackground(DefaultColors.FIELD_LIGHTBLUE);
		this.setBorder(new LineBorder(DefaultColors.BORDER_LIGHTBLUE, 1, true));
				
		// number panel  
		JLabel numberLabel = new JLabel(" " + (position+1)+ ". ");			
		// Position is zero-based, so position 0 is shown as " 1. ".
		numberLabel.setFont(DefaultFonts.FONT_BOLD_11);
		numberLabel.setPreferredSize(new Dimension(20, 20));		
		this.add(numberLabel, BorderLayout.LINE_START);
		
		// question panel
		JLabel questionLabel = new JLabel("<html>" + question.getText() + "</html>");
		questionLabel.setFont(DefaultFonts.FONT_BOLD_11);
		this.add(questionLabel, BorderLayout.CENTER);
		
		// element panel
		JPanel answerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		answerPanel.setOpaque(false);
		
		// One group per row makes the radio buttons of a question mutually exclusive; other
		// question types leave it empty.
		ButtonGroup buttonGroup = new ButtonGroup();
		for (QuestionnaireAnswer answer : question.getAnswers())
		{	
			// check status
			if(answer.getStatus().equals(Status.DELETE))
				continue;
			
			JLabel answerLabel = new JLabel(" " + answer.getText() + " ");	
			answerLabel.setFont(DefaultFonts.FONT_11);		
			answerLabel.setHorizontalAlignment(JLabel.CENTER);
			
			JPanel answersPanel = new JPanel(new BorderLayout());
			answersPanel.setOpaque(false);
			answersPanel.add(answerLabel, BorderLayout.PAGE_START);	
			
			// A type not listed below adds the answer label but no component, so it does not shift
			// the pairing of components and answers.
			switch(question.getType())
			{
			case NUMBER:
				
				JPanel textFieldPanel = new JPanel(new BorderLayout());				
				WTPTextField textfield = new WTPTextField(WTPTextField.Type.NUMERIC);
				textfield.setOpaque(true);			
				// Disabled inputs still show their values and are still read by getResults.
				textfield.setEnabled(editable);
				textfield.setPreferredSize(new Dimension(40, 18));
				components.add(textfield);			
				textFieldPanel.add(textfield, BorderLayout.CENTER);			
				answersPanel.add(textFieldPanel, BorderLayout.CENTER);
				
				break;
				
			case SELECT_ONE:
				
				JRadioButton radiobutton = new JRadioButton();
				radiobutton.setOpaque(false);						
				radiobutton.setEnabled(editable);
				buttonGroup.add(radiobutton);
				radiobutton.setHorizontalAlignment(JLabel.CENTER);
				components.add(radiobutton);
				answersPanel.add(radiobutton, BorderLayout.CENTER);
				
				break;
				
			case SELECT_MULTIPLE:
				
				JCheckBox checkbox = new JCheckBox();
				checkbox.setHorizontalAlignment(JLabel.CENTER);
				checkbox.setOpaque(false);
				checkbox.setEnabled(editable);
				components.add(checkbox);
				answersPanel.add(checkbox, BorderLayout.CENTER);
				
				break;
				
			case TEXTFIELD:	
				
				WTPTextArea textArea = new WTPTextArea();
				textArea.setFont(DefaultFonts.FONT_11);	
				textArea.setWrapStyleWord(true);
				textArea.setLineWrap(true);			
				textArea.setEnabled(editable);
			
				JScrollPane scroll = new JScrollPane();
				scroll.setViewportView(textArea);
				scroll.setOpaque(true);
				scroll.setPreferredSize(new Dimension(250, 52));
				// The text area itself, not its scroll pane, is stored so getResults and
				// setAnswerResults can reach its text.
				components.add(textArea);
				answersPanel.add(scroll, BorderLayout.CENTER);
			}		
			answerPanel.add(answersPanel);
		}
		
		this.add(answerPanel, BorderLayout.LINE_END);
	}
}
