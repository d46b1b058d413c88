/*
 * Shows a screen with a back control and up to two buttons that open the ad test tools of the
 * AdMob and AppLovin services. Each service is looked up from OMProvider when the activity is
 * constructed. A null service means its button is hidden and its click does nothing.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.admob.IAdmobService;
import com.meltatec.omgbase.applovin.IApplovinService;
import com.meltatec.sdk.R;
import com.meltatec.sdk.ui.base.OMBaseActivity;

public class MTestActivity extends OMBaseActivity implements View.OnClickListener {
    public LinearLayout backLayout;
    public Button applovinTestButton;
    public Button admobTestButton;

    /**
     * Read once at construction; onCreate and onClick treat a null value as a sign that the
     * service is not available.
     */
    public IAdmobService admobService = OMProvider.getInstance().getAdmobService();
    public IApplovinService applovinService = OMProvider.getInstance().getApplovinService();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.admob_test_button) {
            // The null check is repeated here even though the button is hidden when the service is
            // null, so a stray click on a missing service does nothing.
            if (admobService != null) {
                admobService.openAdTest(this);
            }
        } else if (v.getId() == R.id.applovin_test_button) {
            if (applovinService != null) {
                applovinService.openAdTest(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_test_activity);
        backLayout = findViewById(R.id.back_layout);
        admobTestButton = findViewById(R.id.admob_test_button);
        applovinTestButton = findViewById(R.id.applovin_test_button);

        backLayout.setOnClickListener(this);
        admobTestButton.setOnClickListener(this);
        applovinTestButton.setOnClickListener(this);

        // Visibility follows availability. GONE removes the button from the layout entirely
        // instead of leaving an empty gap.
        if (admobService != null) {
            admobTestButton.setVisibility(View.VISIBLE);
        } else {
            admobTestButton.setVisibility(View.GONE);
        }

        if (applovinService != null) {
            applovinTestButton.setVisibility(View.VISIBLE);
        } else {
            applovinTestButton.setVisibility(View.GONE);
        }
    }
}
