/*
 * Models the states of a quick-import flow, with one subclass per state: initial, progress, option
 * info, success, failure and finished. Five of the subclasses carry no data and each is a single
 * INSTANCE, so code can tell them apart by type or identity. QuickImportOptionInfoStep is the only
 * subclass that holds data, an ImportOptionType, and it compares by that value.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closed set of quick-import steps. The constructor is private, so the nested steps are the only
 * ones.
 */
public abstract class QuickImportStep {
   private QuickImportStep() {
   }

   public static final class InitialStep extends QuickImportStep {
      public static final QuickImportStep.InitialStep INSTANCE = new QuickImportStep.InitialStep();

      private InitialStep() {
      }
   }

   public static final class ProgressStep extends QuickImportStep {
      public static final QuickImportStep.ProgressStep INSTANCE = new QuickImportStep.ProgressStep();

      private ProgressStep() {
      }
   }

   /**
    * Step showing one import option. Unlike the other steps, it gets a new instance for each
    * option, so comparisons must use equals and not identity.
    */
   public static final class QuickImportOptionInfoStep extends QuickImportStep {
      private final ImportOptionType importOption;

      public QuickImportOptionInfoStep(ImportOptionType importOption) {
         // Rejects null here, which is what lets hashCode call importOption.hashCode() without its
         // own check.
         Intrinsics.checkNotNullParameter(importOption, "importOption");
         this.importOption = importOption;
      }

      public final ImportOptionType getImportOption() {
         return this.importOption;
      }

      @Override
      public String toString() {
         return "QuickImportOptionInfoStep(importOption=" + this.importOption + ')';
      }

      @Override
      public int hashCode() {
         return this.importOption.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof QuickImportStep.QuickImportOptionInfoStep)) {
            return false;
         } else {
            // Two info steps are equal when their options are equal, so two separate instances for
            // the same option match.
            QuickImportStep.QuickImportOptionInfoStep step = (QuickImportStep.QuickImportOptionInfoStep)other;
            return Intrinsics.areEqual(this.importOption, step.importOption);
         }
      }
   }

   public static final class SuccessStep extends QuickImportStep {
      public static final QuickImportStep.SuccessStep INSTANCE = new QuickImportStep.SuccessStep();

      private SuccessStep() {
      }
   }

   public static final class FailureStep extends QuickImportStep {
      public static final QuickImportStep.FailureStep INSTANCE = new QuickImportStep.FailureStep();

      private FailureStep() {
      }
   }

   public static final class FinishedStep extends QuickImportStep {
      public static final QuickImportStep.FinishedStep INSTANCE = new QuickImportStep.FinishedStep();

      private FinishedStep() {
      }
   }
}
