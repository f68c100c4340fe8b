/*
 * Shows the login screen and hands every user action to the hosting activity through the listener
 * interface, which the host must implement or attaching fails. A login tap checks the id and
 * password locally and only calls back when the id matches either an email or a phone pattern.
 * When a connection is available, creating the view also starts two asynchronous web calls. One
 * fills the banner text. The other decodes Base64 images and feeds them to a ViewPager that a
 * Timer advances every three seconds until the view is destroyed.
 */
package com.valvivio.shri_ap_chit.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.ImageViewResponse;
import com.valvivio.shri_ap_chit.webservice.response.ScrollViewResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

public class LogInFragment extends Fragment implements View.OnClickListener {
    View view;
    EditText emailid,password;
    ImageView show_pass,hide_pass,image;
    ViewPager viewPager;
    private ImageView[] dots;
    CircleIndicator indicator;
    LinearLayout image_slide_indicator_layout;
    RecyclerView recyclerView;
    /**
     * Bitmaps decoded from the entries of imageViewArray, in the same order, rebuilt on each
     * successful image response.
     */
    public ArrayList<Bitmap> imageListArray = new ArrayList<>();
    public ArrayList<ImageViewResponse> imageViewArray = new ArrayList<>();
    TextView scroll_msg;
    String scroll_message_Array;
    private Context context;
    /**
     * Static, so the next slideshow page index is shared by all instances and kept across view
     * re-creation; the tick resets it when it is past the current list size.
     */
    public static int current_Image = 0;
    /**
     * Created anew by each call to forScrollingImage and cancelled in onDestroyView.
     */
    Timer timer;
    /**
     * Set in onAttach from the host context; the click handlers still check it for null before
     * calling.
     */
    OnSignUpClickListener mListener;
    public interface OnSignUpClickListener
    {
        void OnSignUpClick();
        /**
         * The type argument is "E" when the id matched the email pattern and "M" when it matched
         * the phone pattern.
         */
        void OnLoginBtnClick(String userid, String password, String type);
        void OnQuickPaymentClick();
        void OnForgotPasswordClick();

    }
    public LogInFragment()
    {

    }
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement the interface fails here, with a message naming that
        // host, instead of failing later on the first click.
        try {
        mListener = (OnSignUpClickListener) context;
    }
        catch (ClassCastException e) {
        throw new ClassCastException(context.toString()
                + " must implement OnSignUpClickListener");
    }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_home_login,container,false);
        view.findViewById(R.id.new_User_Registration).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.findViewById(R.id.loginBtn).setOnClickListener(this);
        view.findViewById(R.id.login_quick_payment).setOnClickListener(this);
        show_pass = view.findViewById(R.id.show_pass_word);
        show_pass.setOnClickListener(this);
        hide_pass = view.findViewById(R.id.hide_pass_word);
        hide_pass.setOnClickListener(this);
        viewPager = view.findViewById(R.id.image_slide_view_pager);
        image_slide_indicator_layout = view.findViewById(R.id.image_slide_indicator);
        indicator =  view.findViewById(R.id.image_slide_indicator);
        scroll_msg = view.findViewById(R.id.login_scroll_msg);
        emailid    = view.findViewById(R.id.login_emailid);
        password   = view.findViewById(R.id.login_password);
        emailid.requestFocus();
        // Without a connection neither request is made, so the slideshow and the banner text stay
        // empty for this view.
        if(UserInfo.isConnected(getContext()))
        {
            getImageViewSrc();
            getScrollMessage();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer stops with the view; onCreateView loads the images again and so
        // starts a new one.
        if(timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.loginBtn :
                 validateData();

                break;
            case R.id.login_quick_payment :
                if(mListener != null)
                {
                    mListener.OnQuickPaymentClick();

                }
                break;
            case R.id.forgot_password :
                if(mListener != null)
                {
                    mListener.OnForgotPasswordClick();

                }
                break;
            case R.id.new_User_Registration :
                if(mListener != null)
                {
                    mListener.OnSignUpClick();

                }
                break;

            case R.id.show_pass_word :
                show_password();
                break;
            case R.id.hide_pass_word :
                hide_password();
                break;

        }
    }
    /**
     * Swaps the two eye icons so only the show toggle is visible, and masks the text again; the
     * caret is put back at the end, as in show_password.
     */
    private void hide_password() {
            show_pass.setVisibility(View.VISIBLE);
            hide_pass.setVisibility(View.INVISIBLE);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password.setSelection(password.getText().length(), password.getText().length());

        }
    private void show_password() {
            show_pass.setVisibility(View.INVISIBLE);
            hide_pass.setVisibility(View.VISIBLE);
            // The text class with the visible password variation shows the text as typed; the
            // caret is moved back to the end of the text after the type change.
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            password.setSelection(password.getText().length(), password.getText().length());
    }
    private void validateData()
    {
        String loginId = emailid.getText().toString().trim();
        String userPass = password.getText().toString().trim();
        // The email pattern is tried before the phone pattern, so an id matching both is sent as
        // type "E".
        if(!TextUtils.isEmpty(loginId) && isValidEmail(loginId) && !TextUtils.isEmpty(userPass))
        {
            if(mListener != null)
            {
                mListener.OnLoginBtnClick(loginId, userPass, "E");

            }

        }
        else if(!TextUtils.isEmpty(loginId) && isValidPhoneNumber(loginId) && !TextUtils.isEmpty(userPass))
        {
            if(mListener != null)
            {
                mListener.OnLoginBtnClick(loginId, userPass, "M");
            }
        }
        else if(TextUtils.isEmpty(loginId))
        {
            emailid.setError("Enter valid email or Mobile no");
            emailid.requestFocus();
        }

        else if(TextUtils.isEmpty(userPass))
        {
            password.setError("Enter valid password.");

        }

        else
        {
            new CustomToast().Show_Toast(getActivity(), view,
                    "Enter valid credentials.");
            password.requestFocus();
        }

    }
    /**
     * Empty or null input is rejected before the pattern is tried, and matches() requires the
     * whole text to fit the email pattern, not just a part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }
    public static boolean isValidPhoneNumber(String target) {
        // Like isValidEmail, but with the platform's phone pattern, which also accepts separators
        // such as spaces or dashes between digits.
        return !TextUtils.isEmpty(target) && android.util.Patterns.PHONE.matcher(target).matches();
    }


    private void stopImageViewSrc()
    {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
               callImageViewSrc();
            }
        };
        handler.removeCallbacks(runnable);
    }
    private void getScrollMessage() {

    // A Handler built without a looper uses the current thread's; since this runs from
    // onCreateView on the main thread, the request is started after onCreateView returns.
    Handler myHandler = new Handler();
    myHandler.post(new Runnable() {
        @Override
        public void run() {
            callScrollMessage();
        }
    });
}
    public void callScrollMessage()
    {
        // A fresh service proxy is built for each call; enqueue runs the request in the background
        // and delivers the result to the callback's OK or failure method.
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<ScrollViewResponse> scrollViewResponseCall = apiInterface.getScrollView();
        scrollViewResponseCall.enqueue(new MyCallBackImpl<ScrollViewResponse>() {
            @Override
            public void onResponseOK(Call<ScrollViewResponse> call, Response<ScrollViewResponse> response) {
                try {
                    if(response.body() != null)
                    {
                        scroll_message_Array = response.body().getScr_msg();
                        scroll_msg.setText(scroll_message_Array);
                        // Keeping the text on one line and selecting the view lets a marquee
                        // ellipsize setting scroll a long message.
                        scroll_msg.setHorizontallyScrolling(true);
                        scroll_msg.setSelected(true);

                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onResponseFailure(String err_msg) {
                // Failures are shown as a short toast with the text supplied by the callback,
                // unless the fragment has been detached meanwhile.
                if(getContext() != null)
                {
                    Toast.makeText(getContext(), err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getImageViewSrc()
    {

        Handler myHandler = new Handler();
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                callImageViewSrc();
            }
        });
    }
    public void callImageViewSrc()
    {
        // Shown before the request and dismissed in both callback branches; touches outside it do
        // not close it.
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("loading");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<ImageViewResponse> imageViewResponseCall = apiInterface.getImageView();
        imageViewResponseCall.enqueue(new MyCallBackImpl<ImageViewResponse>() {
            @Override
            public void onResponseOK(Call<ImageViewResponse> call, Response<ImageViewResponse> response) {
                try {
                    // Dismissed before decoding, so the dialog closes even if a later step throws
                    // into the empty catch.
                    progressDialog.dismiss();
                    if(response.body() != null)
                    {
                        // The images replace those of an earlier response, e.g. when the view is
                        // created again.
                        imageViewArray.clear();
                        imageListArray.clear();
                        imageViewArray.addAll(response.body().getImage_List());
                        for(int i = 0; i<imageViewArray.size(); i++)
                        {
                            // Each entry carries its image as Base64 text, decoded to bytes and
                            // then to a Bitmap; decodeByteArray yields null for bytes it cannot
                            // decode, and that null is still added.
                            byte[] immg = Base64.decode(imageViewArray.get(i).getImage(), Base64.DEFAULT);
                            imageListArray.add(BitmapFactory.decodeByteArray(immg, 0, immg.length));
                        }
                        // The adapter receives the response entries rather than the decoded
                        // bitmaps.
                        callScrollingImage(imageViewArray);

                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onResponseFailure(String err_msg)
            {
                progressDialog.dismiss();
                if(getContext() != null)
                {
                    Toast.makeText(getContext(), err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void callScrollingImage(ArrayList<ImageViewResponse> imageList)
    {
        forScrollingImage(imageList);
    }
    public void forScrollingImage(final ArrayList<ImageViewResponse> imageList)
    {
        // The adapter gets the application context rather than the activity; getActivity() is
        // assumed non-null here, so the response must arrive while the fragment is attached.
        viewPager.setAdapter(new ImageSlideAdapter(getActivity().getApplicationContext(), imageList));
        // The indicator is bound after the adapter is set so its dots match the new page count.
        indicator.setViewPager(viewPager);
        // Created on the main thread; the Timer fires on its own background thread, so each tick
        // posts the runnable here because the ViewPager may only be changed on the UI thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The index wraps back to 0 once it reaches or passes the page count (it is
                // shared with earlier lists), so with 3 images the pages shown go 0, 1, 2, 0, 1
                // and so on, one step per tick.
                if(current_Image >= imageList.size())
                {
                    current_Image = 0;
                }
                viewPager.setCurrentItem(current_Image);
                // Incremented after the page change, so the value always names the page the next
                // tick will show.
                current_Image++;
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 0, 3000);
    }


}
