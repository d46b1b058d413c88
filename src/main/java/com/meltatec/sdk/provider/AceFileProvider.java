/*
 * Empty FileProvider subclass; adds no behavior over the library class.
 */
package com.meltatec.sdk.provider;

import androidx.core.content.FileProvider;

public class AceFileProvider extends FileProvider {
}
