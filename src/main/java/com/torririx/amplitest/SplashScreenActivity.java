package com.torririx.amplitest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.MutableLiveData;

import com.brataza.amplitest.R;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.torririx.amplitest.animations.AnimationUtilsKt;
import com.torririx.amplitest.model.support.number.Result;
import com.torririx.amplitest.model.support.number.SupportNumber;
import com.torririx.amplitest.networking.NetworkingErrorListener;
import com.torririx.amplitest.persistency.AppDatabase;
import com.torririx.amplitest.persistency.AppDatabaseSingleton;
import com.torririx.amplitest.repository.AuthenticationRepository;
import com.torririx.amplitest.repository.SupportRepository;

import java.io.IOException;
import java.util.UUID;

/**
 * Splash screen activity.
 */
public class SplashScreenActivity extends AppCompatActivity implements NetworkingErrorListener {
    private static final String TAG = "SplashScreenActivity";

    public static String BEARER_EXTRA_KEY = "bearer_token";
    public static String SUPPORT_NUMBER_EXTRA_KEY = "support_number";

    private ConstraintLayout containerLayout;
    private MaterialCardView reconnectionCard;
    private MaterialButton reconnectButton;
    private MaterialButton reconnectingButton;
    private AuthenticationRepository authenticationRepository;
    private SplashScreen splashScreen;
    private Result supportNumber;
    private SupportRepository supportRepository;

    private boolean permissionAlreadyOpened = false;

    private com.torririx.amplitest.model.authentication.Result authenticatedUser = null;
    private String savedUserToken = null;
    private String invitationCode = "";


    private volatile boolean errorRecoveringStarted = false;
    private volatile boolean userInvited = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setViews();

        splashScreen.setKeepOnScreenCondition(() -> true);

        splashScreen.setOnExitAnimationListener(splashScreenView -> {
            //Making the animations only when errors happen on recovering (support number, tokenId)
            if (errorRecoveringStarted) {
                float initialY = splashScreenView.getIconView().getY();
                float iconHeight = splashScreenView.getView().getHeight() / 2.0F;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int screenHeight = displayMetrics.heightPixels;
                float margin = 100;

                float finalY = screenHeight - initialY - iconHeight - margin;

                ObjectAnimator animator = ObjectAnimator.ofFloat(splashScreenView.getIconView(), "y", -finalY);
                animator.setDuration(1200L);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        splashScreenView.getView().setBackgroundColor(Color.TRANSPARENT);
                        containerLayout.setBackgroundColor(Color.WHITE);
                        AnimationUtilsKt.fadeInAnimation(reconnectionCard, 300L, null);
                        Log.Companion.d("splashscreen", "Splash screen class:" + splashScreenView.getIconView().getClass());

                    }
                });
                animator.start();
            }
        });
        loadPermissionAlreadyOpenedFlag();

        initRepos();
        handleUserAccess();
        setNavigationBarButtonsColor();
    }

    private void setNavigationBarButtonsColor(){
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(flags);
    }

    private void handleUserAccess(){
        String userToken = getIntent().getStringExtra(getString(R.string.notification_token_extra));
        Log.Companion.d(TAG, "Token extra present: "+(userToken != null));
        if(userToken == null){
            boolean userTokenFound = getUserTokenFromMemory();

            if(!userTokenFound) {
                Log.Companion.d(TAG, "User token is not in memory, evaluating the invitation code");
                boolean invited = evaluateInvitedUser();
                if (invited) {
                    userInvited = true;
                    authenticate(invitationCode);
                } else {
                    Log.Companion.d(TAG, "User is not invited.");
                    if (supportNumber != null && !supportNumber.getNumber().isEmpty()){
                        proceedToNextScreen(false);
                    }
                }
            }else{
                //user token is in memory, proceeding without entering in the evaluateInvitedUser (saving resources)
                Log.Companion.d(TAG, "User token is in memory, proceeding with the support number.");
            }
        } else {
            getUserTokenFromMemory(); // this sets savedUserToken accordingly
            // the token passed in the notification replaces the one stored in memory
            if (savedUserToken == null || !savedUserToken.equals(userToken)) {
                Log.Companion.d(TAG, "Saved User token differs from the notification one, switching the user data from memory");
                saveBearerToken(userToken);
            }
            savedUserToken = userToken;
        }

        getSupportNumber();

    }

    private void loadPermissionAlreadyOpenedFlag(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE);
        permissionAlreadyOpened = preferences.getBoolean("alreadyOpened", false);
    }

    private void setViews(){
        reconnectionCard = findViewById(R.id.reconnectionLayoutSplashScreen);
        reconnectButton = findViewById(R.id.reconnectionButtonSplashScreen);
        reconnectingButton = findViewById(R.id.reconnectingTextButton);
        reconnectButton.setOnClickListener(this::reconnectButtonClicked);
        containerLayout = findViewById(R.id.splashContainer);
    }

    private void reconnectButtonClicked(View v) {
        reconnectButton.setVisibility(View.GONE);
        reconnectingButton.setVisibility(View.VISIBLE);
        handleUserAccess();
    }

    /**
     * Get the fixed support number from the networking.
     */
    private void getSupportNumber() {
        if (supportRepository == null) {
            return;
        }
        // Each Reconnect asks again: the observer of the earlier try goes, so one answer proceeds once.
        MutableLiveData<SupportNumber> supportNumberLiveData = supportRepository.getSupportNumber();
        supportNumberLiveData.removeObservers(this);
        supportNumberLiveData
                .observe(this, supportNumberBody -> {
                    if(!supportNumberBody.getSuccess()){
                        Log.Companion.e(TAG, "Failure while getting the support number " + supportNumberBody);
                        new Thread(() -> {
                            AppDatabase db = AppDatabaseSingleton.getInstance()
                                    .getAppDatabase();
                            Log.Companion.d(TAG, "Loading stored data (support number) from db ");
                            Result loadedSupportNumber = db.supportNumberDAO()
                                    .getSupportNumber();
                            if(loadedSupportNumber!=null){
                                Log.Companion.d(TAG, "Support number loaded from the db. Found: " + loadedSupportNumber.getNumber());
                                runOnUiThread(() -> proceedWithLoadedSupportNumber(loadedSupportNumber));
                            } else {
                                runOnUiThread(this::startErrorAnimation);
                            }
                        }).start();
                    } else {
                        proceedWithLoadedSupportNumber(supportNumberBody.getResult());
                        new Thread(() -> {
                            AppDatabase db = AppDatabaseSingleton.getInstance()
                                    .getAppDatabase();
                            Log.Companion.d(TAG, "Saving retrieved data (support number) to db ");
                            db.supportNumberDAO()
                                .replaceSupportNumber(supportNumberBody.getResult());
                        }).start();
                    }


                });
    }

    private void proceedWithLoadedSupportNumber(Result result){
        supportNumber = result;
        Log.Companion.d(TAG, "DEBUGOFFLINE: authUser: "+ authenticatedUser + " saved token present: "+ (savedUserToken != null)+" userInvited: "+userInvited);
        if(authenticatedUser == null && savedUserToken == null){
            if (!userInvited) {
                // if the user was not already invited and the support number is not null, proceeding, otherwise the authenticate method above will take care of proceeding
                Log.Companion.d(TAG, "The user was not invited and the support number is loaded. Proceeding");
                proceedToNextScreen(false);
            }
            //If the user is invited, the authentication is not done yet so we cannot proceed anyway until we have the token.
            return;
        }

        Log.Companion.d(TAG, "The token was already found when the support number was retrieved. Proceeding...");
        proceedToNextScreen(true);
    }

    /**
     * Performs the user authentication.
     *
     * @param invitationCode the invitation code
     */
    private void authenticate(String invitationCode)  {
        Log.Companion.d(TAG, "User invitation code found, proceeding with the authentication");
        if (authenticationRepository == null) {
            return;
        }
        String arguments = "com.amplitest://auth=" + invitationCode;

        authenticationRepository.postCustomerAuth(arguments, authenticationBody -> {
            if (!authenticationBody.getSuccess()) {
                Log.Companion.e(TAG, "Failure on the authentication process: " + authenticationBody);
                startErrorAnimation();
            } else {
                authenticatedUser = authenticationBody.getResult();
                saveBearerToken(authenticationBody.getResult().getToken());
                // if the support number was already found, proceed with the main app, otherwise the getSupportNumber method above will take care of proceeding
                if(supportNumber != null && !supportNumber.getNumber().isEmpty()) {
                    Log.Companion.d(TAG,"The support number was already found when the token was retrieved. Proceeding...");
                    proceedToNextScreen(true);
                }
            }
        });
    }

    /**
     * Called only once in onCreate. Initializes the repositories.
     */
    private void initRepos() {
        supportRepository = new SupportRepository(this);
        authenticationRepository = new AuthenticationRepository(this);
    }

    /**
     * Looks for the user invitation code in the intent data or in the app bundle.
     * A code found in the intent is saved to the app bundle.
     *
     * @return {@code true} when an invitation code was found
     */
    private boolean evaluateInvitedUser() {
        Intent intent = getIntent();
        Uri data = intent.getData();


        if (data != null && data.getEncodedPath() != null && data.getQueryParameter("id")!=null) {
            Log.Companion.d(TAG, "User invitation code found from intent");
            saveInvitationCode(data.getQueryParameter("id"));
            invitationCode = data.getQueryParameter("id");
            return true;
        } else if(tryToGetUserCodeFromMemory()) {
            Log.Companion.d(TAG, "User code found in memory");
            return true;
        } else if("unsignedProd".equals("release")){
            invitationCode = "INVITATION_CODE_PLACEHOLDER";
            return true;
        } else if("stagingrelease".equals("release")){
            invitationCode = "INVITATION_CODE_PLACEHOLDER";
            return true;
        }
        return false;
    }

    /**
     * Try to retrieve from memory the user invitation code.
     *
     * @return {@code true} when the code was retrieved correctly and {@code false} if there is not one saved
     */
    private boolean tryToGetUserCodeFromMemory(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE);
        invitationCode = preferences.getString(getString(R.string.invite_code_shared_pref), "");
        return !invitationCode.equals("");
    }

    private boolean getUserTokenFromMemory(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE);
        String storedToken = preferences.getString(getString(R.string.bear_tok_shared_pref), "");
        if(storedToken.equals("")){
            return false;
        }
        savedUserToken = storedToken;
        Log.Companion.d(TAG, "User token is in memory");
        return true;
    }
    /**
     * Load the error animation on the splash screen
     */
    private void startErrorAnimation() {
        if (!errorRecoveringStarted) {
            errorRecoveringStarted = true;
            Log.Companion.e(TAG, "An error occurred, starting error animation");
            splashScreen.setKeepOnScreenCondition(() -> false);

        } else {
                new Handler().postDelayed(() ->{
                    reconnectingButton.setVisibility(View.GONE);
                    reconnectButton.setVisibility(View.VISIBLE);
                }, 250);
        }

    }

    /**
     * Start the permission activity
     * @param userAuthenticated boolean of the user authenticated status is true. The user token is attached to the intent
     */
    private void startPermissionsActivity(boolean userAuthenticated){
        Intent intent = new Intent(this, PermissionsActivity.class);
        if(userAuthenticated) {
            intent.putExtra(BEARER_EXTRA_KEY, getUserToken());
        }
        intent.putExtra(SUPPORT_NUMBER_EXTRA_KEY, supportNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //this animation makes sure the transition is smooth
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        splashScreen.setKeepOnScreenCondition(() -> false);
    }
    /**
     * Start the main app activity
     * @param userAuthenticated boolean of the user authenticated status is true. The user token is attached to the intent
     */
    void startMainAppActivity(boolean userAuthenticated){
        Intent intent = new Intent(this, MainActivity.class);
        Log.Companion.d(TAG, "User authenticated when starting main app: "+userAuthenticated);
        if (userAuthenticated){
            intent.putExtra(BEARER_EXTRA_KEY, getUserToken());
            Log.Companion.d(TAG, "Setting bearer extra key");
        }
        intent.setAction(UUID.randomUUID().toString());
        intent.putExtra(SUPPORT_NUMBER_EXTRA_KEY, supportNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //this animation makes sure the transition is smooth
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        splashScreen.setKeepOnScreenCondition(() -> false);
    }

    private void saveBearerToken(String userToken) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE);
        preferences.edit().putString(getString(R.string.bear_tok_shared_pref), userToken).apply();
        Log.Companion.d(TAG, "User token saving...");
    }

    /**
     * Saves a the invitation code to the app bundle.
     * @param invitationCode the invitation code to be saved
     */
    private void saveInvitationCode(String invitationCode){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE);
        preferences.edit().putString(getString(R.string.invite_code_shared_pref), invitationCode).apply();
        Log.Companion.d(TAG, "User invitation code saving...");
    }

    /**
     * Called each time either the authentication or the get support number is responded.
     * Navigates to the main app if the permissions screen was already opened, otherwise to the permissions screen.
     * @param userIsAuthenticated boolean value telling if the user has been authenticated with the BE
     */
    synchronized void proceedToNextScreen(boolean userIsAuthenticated){
        Log.Companion.d(TAG,"Auth process completed, trying to proceed...User authenticated: "+userIsAuthenticated+" animation ended: false");
        Log.Companion.d(TAG,"Proceeding to next scren, the user is authenticated: "+userIsAuthenticated);
        if (permissionAlreadyOpened) {
            startMainAppActivity(userIsAuthenticated);
        } else {
            startPermissionsActivity(userIsAuthenticated);
        }
    }

    private String getUserToken() {
        if(authenticatedUser != null){
            Log.Companion.d(TAG, "User authenticated with REST api");
            return authenticatedUser.getToken();
        }
        Log.Companion.d(TAG,"User was already authenticated in one of its previous sessions");
        return savedUserToken;
    }

    @Override
    public void onNetworkingError(VolleyError error) {
        Log.Companion.e(TAG, "Networking error: " + error.getMessage());
        // An invited user can't go on without the token: offer to reconnect.
        if (userInvited && authenticatedUser == null) {
            runOnUiThread(this::startErrorAnimation);
        }
    }

    @Override
    public void onDeserializationError(IOException error) {
        Log.Companion.e(TAG, "Deserialization error: " + error.getMessage());
    }
}
