package flags

import android.content.pm.PackageManager

/** Flags for PackageManager's API 33 package lookups. */
object PackageFlags {
  /** No flags set. */
  fun defaultFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)
}
