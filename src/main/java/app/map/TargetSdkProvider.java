package app.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Provider for targetSdk that returns targetSdk as a string.
 */
public final class TargetSdkProvider implements ValueProvider {
  public static final TargetSdkProvider INSTANCE = new TargetSdkProvider();

  /**
   * Returns the value of targetSdk version as a string, or an empty string if the version cannot be
   * found.
   *
   * @param context the context.
   * @return targetSdk version number, else ""
   */
  @Override
  public String getTargetSdk(Object context) {
    ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
    return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
  }
}
