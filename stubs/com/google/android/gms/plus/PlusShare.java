// Stand-in for the Play Services Plus share class (com.google.android.gms:play-services-plus), not
// served here. Its Builder builds the share Intent asked for: intent is the ACTION_SEND intent being
// built, streams the streams to share; setText, setStream and setType fill it, getIntent builds it.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class PlusShare {

    public static class Builder {

        public final Intent intent;
        public ArrayList<Uri> streams;

        public Builder(Activity activity) {
            intent = new Intent(Intent.ACTION_SEND);
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setStream(Uri stream) {
            streams = null;
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Intent getIntent() {
            if (streams != null && streams.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            } else if (streams != null && streams.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            }
            return intent;
        }
    }
}
