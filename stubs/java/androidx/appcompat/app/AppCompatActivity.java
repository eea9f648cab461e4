package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for androidx.appcompat's AppCompatActivity: a FragmentActivity with nothing added. */
public class AppCompatActivity extends FragmentActivity {
}
