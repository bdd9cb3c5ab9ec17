// Stand-in for the shrunk name com.google.android.gms.plus.b_2 of the Play Services Plus share
// class (com.google.android.gms:play-services-plus), not served here. Its builder b_2.a_2 builds the
// share Intent asked for: field a is the ACTION_SEND intent being built, field b the streams to
// share; a(CharSequence) sets the text, a(Uri) the stream, a(String) the MIME type, a() builds it.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class b_2 {

    public static class a_2 {

        public final Intent a;
        public ArrayList<Uri> b;

        public a_2(Activity activity) {
            a = new Intent(Intent.ACTION_SEND);
        }

        public a_2 a(CharSequence text) {
            a.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public a_2 a(Uri stream) {
            b = null;
            a.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public a_2 a(String mimeType) {
            a.setType(mimeType);
            return this;
        }

        public Intent a() {
            if (b != null && b.size() > 1) {
                a.setAction(Intent.ACTION_SEND_MULTIPLE);
                a.putParcelableArrayListExtra(Intent.EXTRA_STREAM, b);
            } else if (b != null && b.size() == 1) {
                a.putExtra(Intent.EXTRA_STREAM, b.get(0));
            }
            return a;
        }
    }
}
