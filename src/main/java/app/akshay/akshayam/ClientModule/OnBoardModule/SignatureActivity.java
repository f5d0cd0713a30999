package app.akshay.akshayam.ClientModule.OnBoardModule;

import android.support.v7.app.AppCompatActivity;

/**
 * The next on-boarding step, opened after the bank details are saved. Its own screen is not part
 * of this project.
 */
public class SignatureActivity extends AppCompatActivity {
}
