/*
 * Subclasses the support library FileProvider, adding no behaviour of its own.
 */
package com.mivorio.dev654764.app1046502;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
