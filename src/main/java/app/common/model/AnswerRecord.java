package app.common.model;

/**
 * One row of a list: a launcher menu entry (text, level), a table item with its tick, or an
 * exam answer with its right/wrong mark.
 */
public class AnswerRecord
{
	/**
	 * Each use sets only its own fields; the rest stay 0, false or null.
	 */
	public int id;
	public int level;
	public String text;
	public String question;
	public String answer;
	public String result;
	public int factor;
	public boolean checked;
	public boolean correct;
}
