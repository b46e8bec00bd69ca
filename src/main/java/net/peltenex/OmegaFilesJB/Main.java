/*
 * Application class whose base enables multidex; it adds nothing more.
 */
package net.peltenex.OmegaFilesJB;

import android.support.multidex.MultiDexApplication;

public class Main extends MultiDexApplication {

}
