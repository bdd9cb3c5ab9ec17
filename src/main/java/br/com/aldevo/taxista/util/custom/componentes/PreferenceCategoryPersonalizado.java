/*
 * Styles a preference category header: after the superclass binds the header view, the title
 * TextView is recoloured from a colour resource and made bold.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.aldevo.taxista.R;

public class PreferenceCategoryPersonalizado extends PreferenceCategory {

    /**
     * Kept from whichever constructor ran, for the colour lookup in onBindView.
     */
    private Context context;

    public PreferenceCategoryPersonalizado(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public PreferenceCategoryPersonalizado(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PreferenceCategoryPersonalizado(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Expects the bound layout to contain android.R.id.title; the cast and the calls below
        // assume it is present.
        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(ContextCompat.getColor(context, R.color.azul_claro));
        title.setTypeface(Typeface.DEFAULT_BOLD);
    }

}
