/*
 * Builds one list row per stored answer and fills it from the question whose id equals the
 * answer's id, taken from the map passed in. Each row shows both answer texts in upper case, the
 * vote counts, each side's share as a percentage with two decimals, and a check mark beside the
 * option the user picked. A new row view is inflated on every getView call instead of reusing
 * convertView. The font is read from the assets once in the constructor and applied to every text
 * view of every row.
 */
package net.quadedex.waswarewenn.ysi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.entity.Answer;
import net.quadedex.waswarewenn.ysi.entity.Question;

public class MyAnswersAdapter	extends ArrayAdapter
{
	private Context	   		context;
	private List<Answer>	answers;
	/**
	 * Keyed by question id; every answer in the list needs a matching entry here, otherwise
	 * actualQuestion is null and reading its fields throws.
	 */
	private HashMap<Integer, Question>	questions;
	/**
	 * Always prints two decimals, so two-thirds of the votes shows as "66.67".
	 */
	private DecimalFormat	decimalFormat = new DecimalFormat("0.00");
	private Typeface		typeface;

	public MyAnswersAdapter(Context context_, List objects_, HashMap<Integer, Question> questions_)
	{
		super(context_, R.layout.item_my_answer, objects_);
		this.context = context_;
		this.answers = objects_;
		this.questions = questions_;
		// Loaded once per adapter and shared by all rows, so the asset is not read again for each
		// row.
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "roboto.ttf");
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position_, View convertView_, ViewGroup parent_)
	{
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View item = inflater.inflate(R.layout.item_my_answer, null);
		TextView textViewAnswer1 = (TextView)item.findViewById(R.id.textViewAnswer1);
		TextView textViewAnswer2 = (TextView)item.findViewById(R.id.textViewAnswer2);
		TextView textViewVotes1 = (TextView)item.findViewById(R.id.textViewVotes1);
		TextView textViewVotes2 = (TextView)item.findViewById(R.id.textViewVotes2);
		TextView textViewPercent1 = (TextView)item.findViewById(R.id.textViewPercent1);
		TextView textViewPercent2 = (TextView)item.findViewById(R.id.textViewPercent2);
		
		textViewAnswer1.setTypeface(this.typeface);
		textViewAnswer2.setTypeface(this.typeface);
		textViewVotes1.setTypeface(this.typeface);
		textViewVotes2.setTypeface(this.typeface);
		textViewPercent1.setTypeface(this.typeface);
		textViewPercent2.setTypeface(this.typeface);
		
		ImageView imageViewCheck1 = (ImageView)item.findViewById(R.id.imageViewCheck1);
		ImageView imageViewCheck2 = (ImageView)item.findViewById(R.id.imageViewCheck2);
		Answer actualAnswer = this.answers.get(position_);
		Question actualQuestion = this.questions.get(actualAnswer.getId());
		
		textViewAnswer1.setText(actualQuestion.getAnswer1().toUpperCase());
		textViewAnswer2.setText(actualQuestion.getAnswer2().toUpperCase());
		// Appending "" turns the int into text, so setText gets a CharSequence and does not treat
		// the count as a string resource id.
		textViewVotes1.setText(actualQuestion.getNumAnswers1() + "");
		textViewVotes2.setText(actualQuestion.getNumAnswers2() + "");
		
		// Without any votes both answers are shown at an even split
		double percent1 = 50.0f;
		double percent2 = 50.0f;
		// With zero votes in total the division would give NaN, so the 50/50 default is kept
		// instead.
		if(actualQuestion.getNumAnswers1() + actualQuestion.getNumAnswers2() > 0)
		{
			// Example: 3 votes against 1 gives 3/4*100 = 75, shown as "75.00 %", and the other
			// side gets "25.00 %".
			percent1 = ((double)actualQuestion.getNumAnswers1() / (actualQuestion.getNumAnswers1() + actualQuestion.getNumAnswers2())) * 100.0f;
			percent2 = ((double)actualQuestion.getNumAnswers2() / (actualQuestion.getNumAnswers1() + actualQuestion.getNumAnswers2())) * 100.0f;
		}
		
		textViewPercent1.setText(this.decimalFormat.format(percent1) + " %");
		textViewPercent2.setText(this.decimalFormat.format(percent2) + " %");
		
		// A stored choice of 1 or 2 marks that side; any other value hides both check marks.
		if(actualAnswer.getAnswerChoosen() == 1)
		{
			imageViewCheck1.setVisibility(View.VISIBLE);
			imageViewCheck2.setVisibility(View.INVISIBLE);
		}
		else if(actualAnswer.getAnswerChoosen() == 2)
		{
			imageViewCheck2.setVisibility(View.VISIBLE);
			imageViewCheck1.setVisibility(View.INVISIBLE);
		}
		else
		{
			imageViewCheck1.setVisibility(View.INVISIBLE);
			imageViewCheck2.setVisibility(View.INVISIBLE);
		}
		
		return(item);						
	}			
	
	
	private void notifyElementDeleted()
	{
		this.notifyDataSetChanged();
	}
}
