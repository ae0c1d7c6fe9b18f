package app.common.model;

/**
 * One question of a test: its text, the expected answer, the factor and the product.
 */
public class QuestionItem
{
	public String question;
	/**
	 * The product, or the missing factor in factor questions.
	 */
	public int answer;
	public int factor;
	public int product;
}
