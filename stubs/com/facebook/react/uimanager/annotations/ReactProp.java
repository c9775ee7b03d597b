// Stand-in for React Native's ReactProp (React Native is the host program; see README).
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a view manager setter for the JS prop [name]; the defaults apply when JS sends null. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
  String name();

  boolean defaultBoolean() default false;

  /**
   * React Native's ReactProp also declares defaultInt, defaultDouble and customType.
   */
  float defaultFloat() default 0f;
}
