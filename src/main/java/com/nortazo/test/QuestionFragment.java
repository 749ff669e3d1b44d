/*
 * Displays one question of a test with up to five radio-button options and reports the chosen
 * option to the hosting context. newInstance stores the question, an initial choice and the
 * position in the arguments. onCreateView finds the views, fills them from those arguments and
 * restores any saved response, and only then installs the radio listener. Descriptions and options
 * that embed a base64 image are handled apart: such a description moves to a WebView, and an
 * option's image is decoded into a bitmap drawn beside its text.
 */
package com.nortazo.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.R;
import com.nortazo.classes.Utils;
import com.nortazo.model.Question;

/*
 * A simple {@link Fragment} subclass.
 */
public class QuestionFragment extends Fragment {

    private static final String TAG = QuestionFragment.class.getSimpleName();

    private TextView textViewQuestion;
    private WebView webViewQuestion;
    private RadioGroup radioGroup;
    private TextView textViewQuestionNumberIcon;
    /**
     * Index i holds the button for choice i + 1, so choice 3 is radioButtonOptions[2].
     */
    private AppCompatRadioButton[] radioButtonOptions;
    /**
     * choice is the option last reported, 1 to 5; it starts from the argument value and changes
     * only on a radio selection. position is the zero-based index of this question.
     */
    private int choice = 0, position;
    private Question question;
    private OnItemSelectedListener listener;

    public QuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Callback for the option selected on a question
     */
    protected interface OnItemSelectedListener {
        void onItemSelected(int position, int choice);
    }

    public static QuestionFragment newInstance(Question question, int choice, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putInt("choice", choice);
        bundle.putInt("position", position);

        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // The hosting context must implement OnItemSelectedListener
    @Override
    public void onAttach(Context context) {
        try {
            // When the host does not implement the callback the cast fails and is rethrown with a
            // message naming the host.
            listener = (OnItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnItemSelectedListener");
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach: ");
        listener = null;
    }

    //Inflate the view for the fragment based on layout xml
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_question, container, false);

        // Order matters: initData checks the button for a saved answer before setListener runs, so
        // restoring that state sends no onItemSelected to the host.
        initViews(view);
        initData();
        setListener();

        return view;
    }

    /**
     * Listeners for the Radio Buttons
     */
    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton11:
                        choice = 1;
                        break;
                    case R.id.radioButton22:
                        choice = 2;
                        break;
                    case R.id.radioButton33:
                        choice = 3;
                        break;
                    case R.id.radioButton44:
                        choice = 4;
                        break;
                    case R.id.radioButton55:
                        choice = 5;
                        break;
                    default:
                        Toast.makeText(getActivity(), "No id match ", Toast.LENGTH_SHORT).show();
                        break;
                }
                // This runs on every change, even for an unmatched id, in which case the previous
                // choice value is reported again.
                listener.onItemSelected(position, choice);
            }
        });
    }

    /**
     * Init Views
     */
    private void initViews(View view) {
        textViewQuestion = view.findViewById(R.id.textViewQuestion);

        radioButtonOptions = new AppCompatRadioButton[5];
        radioButtonOptions[0] = view.findViewById(R.id.radioButton11);
        radioButtonOptions[1] = view.findViewById(R.id.radioButton22);
        radioButtonOptions[2] = view.findViewById(R.id.radioButton33);
        radioButtonOptions[3] = view.findViewById(R.id.radioButton44);
        radioButtonOptions[4] = view.findViewById(R.id.radioButton55);

        radioGroup = view.findViewById(R.id.radioGroup);

        webViewQuestion = view.findViewById(R.id.webView);
        textViewQuestionNumberIcon = view.findViewById(R.id.textViewQuestionNoIcon);
    }

    /**
     * Init Data
     */
    private void initData() {
        Bundle bundle = getArguments();
        question = bundle.getParcelable("question");
        choice = bundle.getInt("choice");
        // Missing keys read as null and 0, so an absent question falls into the else branch below.
        position = bundle.getInt("position");

        if (question != null) {
            setUpQuestions();
            //setting radio buttons according to selected choice
            switch (question.getUserResponse()) {
                // A switch on a null String throws NullPointerException, so getUserResponse must
                // not return null. "1" to "5" check the matching button, and "0" or any other text
                // leaves all five unchecked.
                case "1":
                    radioButtonOptions[0].setChecked(true);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "2":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(true);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "3":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(true);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "4":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(true);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "5":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(true);
                    break;
                case "0":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                default:
                    Log.d(TAG, "onCreateView:  switch default:");
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
            }
        } else {
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the question description, its options and its number
     */
    private void setUpQuestions() {
        description(question.getQuesDescription());
        showOption(question.getOption1(), 0);
        showOption(question.getOption2(), 1);
        showOption(question.getOption3(), 2);
        showOption(question.getOption4(), 3);
        // Options 1 to 4 must be non-null because showOption calls contains on them; option 5 is
        // optional, and its button is hidden when it is null or empty.
        if (question.getOption5() != null && !question.getOption5().isEmpty())
            showOption(question.getOption5(), 4);
        else radioButtonOptions[4].setVisibility(View.GONE);
        // The label is one-based, so position 4 shows "Q5".
        textViewQuestionNumberIcon.setText("Q" + (position + 1));
    }

    /**
     * Shows an option on its radio button; an embedded base64 image is drawn beside the text.
     */
    private void showOption(String optionText, int opt) {
        // Only the first embedded image is handled, since every search below takes the first match
        // of indexOf.
        if (optionText.contains("data:image")) {
            String token = ";base64,";
            // token.indexOf(",") + 1 equals the token length, 8, so the data starts right after
            // the comma whatever the image type; a token found at 20 gives a start of 28.
            int base64Start = optionText.indexOf(token) + token.indexOf(",") + 1;
            // The data ends at the first double quote after its start, so it must sit inside a
            // double-quoted attribute.
            int base64End = optionText.indexOf("\"", base64Start);

            byte[] decodedByte = Base64.decode(optionText.substring(base64Start, base64End), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

            // The bitmap is scaled up three times without filtering, so a 20 by 10 image becomes
            // 60 by 30 pixels, and it is set as the button's left drawable at that intrinsic size.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3, bitmap.getHeight() * 3, false));
            radioButtonOptions[opt].setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);

            // On API 18 and lower the button gets 40 pixels of left padding.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                radioButtonOptions[opt].setPadding(40, 0, 0, 0);

            int imageStartTag = optionText.indexOf("<img");
            // The cut runs from "<img" to just past the first "/>" after the base64 data; the text
            // on either side is joined to form the option's caption.
            int imageEndTag = optionText.indexOf("/>", base64End) + 2;
            String decodedString = optionText.substring(0, imageStartTag) + optionText.substring(imageEndTag, optionText.length());

            // When only an empty paragraph is left, the caption is just logged and the button
            // shows only the image. Otherwise the paragraph tags are dropped, the rest is parsed
            // as HTML and trailing blank lines are trimmed.
            if (decodedString.equals("<p></p>"))
                Log.d(TAG, "textEmpty:" + decodedString);
            else
                radioButtonOptions[opt].setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(decodedString.replace("<p>", "").replace("</p>", ""))));
        } else
            radioButtonOptions[opt].setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(optionText.replace("<p>", "").replace("</p>", ""))));
    }

    /**
     * Shows the description in the WebView when it embeds an image, else in the TextView.
     */
    private void description(String question) {
        // A description with an embedded image is rendered as UTF-8 HTML in the WebView, and the
        // two views are toggled so exactly one of them is visible.
        if (question.contains("data:image")) {
            webViewQuestion.setVisibility(View.VISIBLE);
            textViewQuestion.setVisibility(View.GONE);
            webViewQuestion.loadData(question, "text/html; charset=utf-8", null);
            // Overview mode zooms the page out so its content fits the WebView's width.
            webViewQuestion.getSettings().setLoadWithOverviewMode(true);
        } else {
            // The plain description is trimmed before HTML parsing, and trailing blank lines left
            // by the parser are removed afterwards.
            textViewQuestion.setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(question.trim())));
            webViewQuestion.setVisibility(View.GONE);
            textViewQuestion.setVisibility(View.VISIBLE);
        }
    }
}
