/*
 * Serves files through content URIs by inheriting FileProvider's behavior unchanged.
 */
package br.com.aldevo.taxista.photo;

import androidx.core.content.FileProvider;

public class VdtFileProvider extends FileProvider {
}
