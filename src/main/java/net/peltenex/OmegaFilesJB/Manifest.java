package net.peltenex.OmegaFilesJB;

/**
 * Permission names declared in the application manifest.
 */
public final class Manifest {
  /**
   * Each value must equal the permission name declared in the manifest.
   */
  public static final class permission {
    /**
     * Permission name for receiving C2DM messages.
     */
    public static final String C2D_MESSAGE ="net.peltenex.OmegaFilesJB.permission.C2D_MESSAGE";
  }
}
