/*
 * Reuses the activation-code screen; on completion it opens ActivateDoneActivity2 and finishes
 * itself.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.Intent;

import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;

public class SendActivateCodeActivity extends ActivationCodeActivity {

    @Override
    protected void startActivateDone() {
        startActivityForResult(new Intent(this, ActivateDoneActivity2.class), 0);
        finish();
    }
}
