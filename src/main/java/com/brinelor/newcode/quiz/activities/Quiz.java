/*
 * Runs a timed quiz that shows one question at a time. loadQuestion fetches a random question as
 * JSON, and showQuestion fills the question text and four radio options and starts a fresh
 * 60-second QuestionTimer. The submit button checks that an option is selected, asks for
 * confirmation, compares the choice with the stored answer and posts the outcome through
 * recordScore. Running tallies live in quizResult's static fields, which this class increments and
 * quizResult later displays. Every outcome (answer given, time out, network error) ends in
 * showDialog, whose buttons either load the next question or open the result screen.
 */
package com.brinelor.newcode.quiz.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdConfig;
import app.ads.AdController;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.utils.UserSession;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Quiz extends AppCompatActivity {

    private static final String QUESTION_ENDPOINT = "https://api.example/app/random_question.php";
    private static final String SCORE_RECORD = "https://api.example/app/score_record.php";

    //Ui elements
    TextView questionView,timerCount;
    RadioButton optionA,optionB,optionC,optionD;
    ProgressBar timerBar;

    /**
     * Set by showQuestion for the current question and read on submit: answer is compared with the
     * chosen letter, and questionId is sent with the score record.
     */
    String questionId,answer;
    String explanation;

    private boolean answered =false;

    /**
     * Only one timer is kept. showQuestion cancels the previous one before replacing it, and
     * onDestroy cancels the last one.
     */
    QuestionTimer countDownTimer;
    /**
     * Created in loadQuestion and reused by recordScore, so recordScore relies on loadQuestion
     * having run first; onCreate calls loadQuestion, which ensures this.
     */
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first score post, reused for later ones, and stopped in onDestroy.
     */
    private RequestQueue scoreQueue;

    AdView adView;
    AdController adController;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;//interstitial
    protected Handler handler;
    private ImageView adButlerView;
    /**
     * Reposts itself every 50000 ms, so once onResume schedules it the banner keeps refreshing
     * until onPause removes the pending callback.
     */
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            adController.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };



    /**
     * Returns true when any of the four options is checked. Otherwise it shows a toast and returns
     * false, which stops the submit handler from opening its confirm dialog.
     */
    private boolean hasSelection(){

        if(!optionA.isChecked() && !optionB.isChecked() && !optionC.isChecked() && !optionD.isChecked() ){

            Toast.makeText(this,"Kindly Select an Option Above",Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }



    /**
     * Maps the checked option to the letter A to D that the answer field is compared against. It
     * returns an empty string when nothing is checked, but the submit path only calls it after
     * hasSelection has passed.
     */
    private String selectedOption(){
        if(optionA.isChecked()){

           return "A";
        }
        else if(optionB.isChecked()){
            return "B";
        }
        else if(optionC.isChecked()){
            return "C";
        }
        else if(optionD.isChecked()){
            return "D";
        }
        return "";
    }




    /**
     * Shows a non-cancelable progress dialog, fetches one question and hands the parsed object to
     * showQuestion. A network error offers Retry (another loadQuestion) or Quit. A body that is
     * not valid JSON only prints the stack trace, leaving the screen unchanged.
     */
    private void loadQuestion() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JsonFetcher fetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String json) {
                try {
                  progressDialog.dismiss();
                    JSONObject result = new JSONObject(json);
                    showQuestion(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

                progressDialog.dismiss();
                showDialog("Connection Error. Please check Your Network Connection","Retry","Quit",R.drawable.alert);
            }
        });

        fetcher.fetch(QUESTION_ENDPOINT);

    }






    private void onNavigationClick(View view) {
        onBackPressed();
    }



    /**
     * Reads each field in order with getString, so a missing key throws at that point: the views
     * set before it are already updated, and the timer is not restarted.
     */
    private  void showQuestion(JSONObject json){

        try {
            questionView.setText(json.getString("question"));

            optionA.setText(json.getString("opt_a"));
            optionB.setText(json.getString("opt_b"));
            optionC.setText(json.getString("opt_c"));
            optionD.setText(json.getString("opt_d"));
            ((RadioGroup) optionA.getParent()).clearCheck();

            explanation = json.getString("explanation");

            answer = json.getString("answer");

            questionId = json.getString("question_id");

            // Resets the bar to full; QuestionTimer.onTick scales 60000 ms down to 100 by dividing
            // by 600.
            timerBar.setProgress(100);

            // Cancelling first keeps two timers from ticking at once and both firing onFinish.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new QuestionTimer(60000,1000);
            countDownTimer.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts status 1 for a correct answer or 0 for a wrong one as form fields. A successful
     * response only dismisses the dialog; a failure shows the same Retry/Quit dialog as a failed
     * question load.
     */
    private void recordScore(final String userId, final int status){

        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                SCORE_RECORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        progressDialog.dismiss();
                    }

                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showDialog("Connection Error. Please check Your Network Connection","Retry","Quit",R.drawable.alert);

            }
        }) {

            @Override
            protected Map<String,String> getParams()
            {
                // Volley calls getParams when it builds the request body, so questionId is read at
                // that moment rather than when recordScore was called.
                Map<String,String> params = new HashMap<String, String>();

                params.put("user_id",userId);
                params.put("status",String.valueOf(status));
                params.put("question_id",questionId);
                params.put("channel_id",String.valueOf(getPackageName()));

                return params;
            }

        };




        if (scoreQueue == null) {
            scoreQueue = Volley.newRequestQueue(this);
        }
        scoreQueue.add(request);


    }




    /**
     * Shared end-of-question dialog. It cannot be cancelled, so the user must pick the positive
     * button, which loads another question, or the negative one, which opens quizResult; both
     * increment the interstitial counter.
     */
    private void  showDialog(String message,String positiveButton,String negativeButton,Integer icon) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AdConfig.interstitialCounter++;
                loadQuestion();

            }


        });

        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AdConfig.interstitialCounter++;
                Intent intent = new Intent(Quiz.this, quizResult.class);
                startActivity(intent);
            }
        });



        builder.show();

    }


    /**
     * Looks up the timer, option and question views and wires the submit button. It must run
     * before loadQuestion, whose callbacks write into these fields.
     */
    private void bindViews(){
        //question and details view
        timerBar = findViewById(R.id.timer);
        timerCount = findViewById(R.id.timercount);

        optionA = findViewById(R.id.option1);
        optionB = findViewById(R.id.option2);
        optionC = findViewById(R.id.option3);
        optionD = findViewById(R.id.option4);

        questionView = findViewById(R.id.question);


        //button
        findViewById(R.id.quiz_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(hasSelection()){

                    // Counted on every submit that has a selection, even when the user then
                    // answers No.
                    AdConfig.interstitialCounter++;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Is this your final answer ?");
                    builder.setIcon(R.drawable.alert);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Stopped before scoring so the timeout dialog cannot appear on top of
                            // the result dialog.
                            countDownTimer.cancel();

                            // equalsIgnoreCase lets an answer of "a" match the letter "A".
                            if(answer.equalsIgnoreCase(selectedOption())){

                                quizResult.correctCount++;
                                quizResult.totalPoints += 10;//for each correct answer,the user is awarded 10 points.
                                recordScore(UserSession.current.getUsername(),1);

                                showDialog("You are correct \n"+explanation,"Next","Quit",R.drawable.sucessfull);



                            }
                            else{
                                quizResult.wrongCount++;
                                recordScore(UserSession.current.getUsername(),0);
                                showDialog("You are wrong \n"+explanation,"Next","Quit",R.drawable.unsucessful);

                            }

                        }


                    });
                    // No closes the dialog and leaves both the timer running and the selection as
                    // it was.
                    builder.setNegativeButton("No",null);
                    builder.show();


                }


            }
        });




    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);


        //add toolbar and back button clickListener
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));


        //ads

        adController = new AdController(this,interstitialAd);

        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        // Must exist before onResume, which posts adRefresher on it right after onCreate.
        handler = new Handler();

        adController.showAds(adButlerView, adView);


        //bindViews
        bindViews();
        loadQuestion();




    }

    /**
     * Only the back key is handled: it opens a cancelable dialog offering MainActivity or
     * quizResult. The back case has no break and falls through to default, and the method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode){

            case KeyEvent.KEYCODE_BACK:


                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Are you sure you want to quit ?");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(true);
                builder.setPositiveButton("Go to Home", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AdConfig.interstitialCounter++;

                        Intent intent = new Intent(Quiz.this, MainActivity.class);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton("See result", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AdConfig.interstitialCounter++;

                        Intent intent = new Intent(Quiz.this, quizResult.class);
                        startActivity(intent);
                    }
                });

                builder.show();



            default:
                break;

        }

        return false;

    }

    


    /**
     * Removing the pending callback stops the 50-second banner refresh while the activity is not
     * in the foreground.
     */
    @Override
    public void onPause() {
        handler.removeCallbacks(adRefresher);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first refresh comes 50 seconds after resuming; after that, adRefresher reschedules
        // itself.
        handler.postDelayed(adRefresher, 50000);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A running question timer would otherwise end on a closed screen and show its dialog there.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (scoreQueue != null) {
            // stop() halts the queue's cache and network dispatchers, so no further queued score
            // posts are processed.
            scoreQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * An inner, non-static class, so its callbacks can write to the activity's timer views and
     * call showDialog.
     */
    public class QuestionTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {

            timerCount.setText(formatSeconds(String.valueOf(millisUntilFinished)));

            // Maps the remaining time onto 0 to 100: 60000 / 600 = 100 at the start, and 30000 /
            // 600 = 50 halfway through.
            int progress = (int) (millisUntilFinished / 600);

            timerBar.setProgress(progress);
        }

        @Override
        public void onFinish() {
          //stop timer count and change some views when the timer finished
            timerCount.setText("");

            timerBar.setProgress(0);

            // Reuses the Retry/Quit dialog; no score is recorded for a timeout.
            showDialog("Time out \n you have reach your time limit","Retry","Quit",R.drawable.alert);





        }

        /**
         * Turns the millisecond count into whole seconds by keeping its leading digits. Five
         * digits keep two (59000 gives "59"), four digits keep one (9000 gives "9"), and fewer
         * than four give "0". Six digits would keep only one, so this formatting fits the 60000 ms
         * timer.
         */
        private String formatSeconds(String mills){
            int end = 1;
            if (mills.length()==5){
                end = 2;
            } else if (mills.length() < 4) {
                return "0";
            }
           return  mills.substring(0,end); //substring from start to a index position eg 30000 - after substring =30.
        }

    }


}
