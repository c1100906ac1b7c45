/*
 * Contract for objects that process an Intent handed to them.
 */
package com.dormevo;

import android.content.Intent;

public interface IntentHandler {

    void handleIntent(final Intent intent);

}
