// Stand-in for Forge's ObfuscationReflectionHelper: looks members up by their runtime (SRG) name, as Forge does in the game.
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObfuscationReflectionHelper {
   private static final Logger LOGGER = LogManager.getLogger();

   @SuppressWarnings("unchecked")
   public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String fieldName) {
      try {
         return (T) findField(classToAccess, fieldName).get(instance);
      } catch (UnableToFindFieldException e) {
         LOGGER.error("Unable to locate field {} on type {}", fieldName, classToAccess.getName(), e);
         throw e;
      } catch (IllegalAccessException e) {
         LOGGER.error("Unable to access field {} on type {}", fieldName, classToAccess.getName(), e);
         throw new UnableToAccessFieldException(e);
      }
   }

   public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String fieldName) {
      try {
         findField(classToAccess, fieldName).set(instance, value);
      } catch (UnableToFindFieldException e) {
         LOGGER.error("Unable to locate field {} on type {}", fieldName, classToAccess.getName(), e);
         throw e;
      } catch (IllegalAccessException e) {
         LOGGER.error("Unable to set field {} on type {}", fieldName, classToAccess.getName(), e);
         throw new UnableToAccessFieldException(e);
      }
   }

   /**
    * The method name is used as given, and a null class or unknown method both end as
    * UnableToFindMethodException.
    */
   public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
      try {
         Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
         m.setAccessible(true);
         return m;
      } catch (Exception e) {
         throw new UnableToFindMethodException(e);
      }
   }

   /**
    * The name is used as given, with no argument checks. A null class ends as
    * UnableToFindFieldException, where Forge's Preconditions throw NullPointerException first.
    */
   public static <T> Field findField(Class<? super T> clazz, String fieldName) {
      try {
         Field f = clazz.getDeclaredField(fieldName);
         f.setAccessible(true);
         return f;
      } catch (Exception e) {
         throw new UnableToFindFieldException(e);
      }
   }

   public static class UnableToAccessFieldException extends RuntimeException {
      private UnableToAccessFieldException(Exception e) {
         super(e);
      }
   }

   public static class UnableToFindFieldException extends RuntimeException {
      private UnableToFindFieldException(Exception e) {
         super(e);
      }
   }

   public static class UnableToFindMethodException extends RuntimeException {
      private UnableToFindMethodException(Exception e) {
         super(e);
      }
   }
}
