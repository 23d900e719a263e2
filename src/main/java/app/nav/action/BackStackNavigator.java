/*
 * Keeps a navigation back stack and a set of entries in transition, each held in a
 * MutableStateFlow and exposed read-only, so collectors receive each newly assigned list or set.
 * Changes build a new list or set and assign it rather than altering the current value. The back
 * stack is written only in replaceEntry, pushEntry and popBackStackTo, each under one fair lock.
 * updateEntry and the WithTransition methods first add the affected entries to the transition set
 * without that lock, then call one of those three. Entries leave the transition set only through
 * addComplete.
 */
package app.nav.action;

import android.os.Bundle;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.SetsKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class BackStackNavigator {

   /**
    * Fair lock, so waiting threads acquire it in arrival order. It serializes the
    * read-modify-write of backStackMutable, while updates to transitionsMutable are made outside
    * it.
    */
   private final ReentrantLock lock = new ReentrantLock(true);

   /**
    * Starts empty and holds the stack bottom-first, so the last element is the top: pushEntry
    * appends there and pushWithTransition reads it with lastOrNull.
    */
   private final MutableStateFlow<List<NavBackStackEntry>> backStackMutable = StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());

   private final MutableStateFlow<Set<NavBackStackEntry>> transitionsMutable = StateFlowKt.MutableStateFlow(SetsKt.emptySet());

   /**
    * Read-only views handed out by getBackStack and getTransitions, so callers can observe both
    * flows but cannot assign through them.
    */
   private final StateFlow<List<NavBackStackEntry>> backStack = kotlinx.coroutines.flow.FlowKt.asStateFlow(backStackMutable);
   private final StateFlow<Set<NavBackStackEntry>> transitions = kotlinx.coroutines.flow.FlowKt.asStateFlow(transitionsMutable);

   /**
    * Plain field with no locking, read and written only through isNavigating and setNavigating.
    */
   private boolean navigating;

   public abstract NavBackStackEntry navigate(NavDestination destination, Bundle bundle);

   public void addInProgress(NavBackStackEntry entry) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");

      // Set plus returns a new set; adding an entry already present yields an equal set, which
      // StateFlow does not re-emit.
      transitionsMutable.setValue(SetsKt.plus( transitionsMutable.getValue(), entry));
   }

   /**
    * Finds the entry nearest the top whose getId() equals the given entry's getId(), puts the given entry
    * in that slot, and stores the resulting list as the new back stack.
    */
   public void replaceEntry(NavBackStackEntry backStackEntry) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");

      lock.lock();

      try {
         // Copies the current stack, so the stored list is replaced as a whole and not changed in
         // place.
         List newList = kotlin.collections.CollectionsKt.toMutableList(backStack.getValue());

         int i = 0;

         // Walks down from past the last element. If no id matches, i becomes -1 and
         // newList.set(-1, ...) throws IndexOutOfBoundsException, leaving the stack as it was, and
         // finally still releases the lock.
         ListIterator iterator = newList.listIterator(newList.size());
         while (true) {
            if (!iterator.hasPrevious()) {
               i = -1;
               break;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(((NavBackStackEntry) iterator.previous()).getId(), backStackEntry.getId())) {
               // After previous(), nextIndex() is the index of the element just returned; for [A,
               // B, C] matching C it is 2.
               i = iterator.nextIndex();
               break;
            }
         }
         newList.set(i, backStackEntry);

         backStackMutable.setValue(newList);
      }
      finally {
         lock.unlock();
      }
   }

   /**
    * Matches by getId(), searching from the top, and throws NoSuchElementException if no entry
    * matches. The transition set is updated with both the old and the new entry before the back
    * stack is replaced.
    */
   public void updateEntry(NavBackStackEntry backStackEntry) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");

      // Reads the stack outside the lock; replaceEntry then searches again by id and does the
      // actual replacement under the lock.
      List<NavBackStackEntry> list = backStack.getValue();

      ListIterator iterator = list.listIterator(list.size());
      while (iterator.hasPrevious()) {
         NavBackStackEntry entry = (NavBackStackEntry) iterator.previous();
         if (kotlin.jvm.internal.Intrinsics.areEqual(entry.getId(), backStackEntry.getId())) {
            transitionsMutable.setValue(SetsKt.plus(SetsKt.plus(transitionsMutable.getValue(), entry), backStackEntry));
            replaceEntry(backStackEntry);
            return;
         }
      }

      throw new NoSuchElementException("List contains no element matching the predicate.");
   }

   public void pushEntry(NavBackStackEntry backStackEntry) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");

      lock.lock();

      try {
         MutableStateFlow<List<NavBackStackEntry>> stack = backStackMutable;
         // Appends at the top; plus returns a new list, so subscribers get a fresh value.
         stack.setValue(kotlin.collections.CollectionsKt.plus(stack.getValue(), backStackEntry));
      }
      finally {
         lock.unlock();
      }
   }

   /**
    * Marks the current top and the new entry as in transition, then pushes the new entry. Both
    * membership tests compare by reference (==), not by equals.
    */
   public void pushWithTransition(NavBackStackEntry backStackEntry) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");

      Iterable inProgress = transitionsMutable.getValue();

      boolean found = false;
      // Skips the scan for an empty collection, the same short cut Kotlin's any() takes, so found
      // stays false.
      if (!(inProgress instanceof Collection) || !((Collection) inProgress).isEmpty()) {

         Iterator iterator = inProgress.iterator();

         while (true) {
            if (!iterator.hasNext()) {
               found = false;
               break;
            }

            if (((NavBackStackEntry) iterator.next()) == backStackEntry) {
               found = true;
               break;
            }
         }
      }

      // Nothing to do when the entry is both in transition and already on the back stack
      if (found) {
         found = false;
         Iterable entries = backStack.getValue();
         if (!(entries instanceof Collection) || !((Collection)entries).isEmpty()) {

            Iterator entryIterator = entries.iterator();
            while (true) {
               if (!entryIterator.hasNext()) {
                  found = false;
                  break;
               }
               if (((NavBackStackEntry) entryIterator.next()) == backStackEntry) {
                  found = true;
                  break;
               }
            }
         }

         if (found) {
            return;
         }
      }

      // The top before the push; null on an empty stack, in which case only the new entry is added
      // to the transition set.
      NavBackStackEntry previous = kotlin.collections.CollectionsKt.lastOrNull(backStack.getValue());

      if (previous != null) {

         transitionsMutable.setValue(SetsKt.plus(transitionsMutable.getValue(), previous));
      }

      // The transition set is filled before the push, so when the longer stack is published both
      // entries are already in it.
      transitionsMutable.setValue(SetsKt.plus(transitionsMutable.getValue(), backStackEntry));

      pushEntry(backStackEntry);
   }

   /**
    * Keeps the entries below the first one equal to popUpTo, dropping that entry and all above it.
    * For [A, B, C] with popUpTo B the result is [A]; if no entry equals popUpTo, the whole list is
    * copied unchanged.
    */
   public void popBackStackTo(NavBackStackEntry popUpTo, boolean inclusive) {
      NavBackStackEntry entry;

      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(popUpTo, "popUpTo");

      lock.lock();

      try {
         MutableStateFlow<List<NavBackStackEntry>> stack = backStackMutable;

         Iterable entries = stack.getValue();

         ArrayList<NavBackStackEntry> kept = new ArrayList<>();

         for (Object next : entries) {

            if (!kotlin.jvm.internal.Intrinsics.areEqual(entry = (NavBackStackEntry) next, popUpTo)) {

               kept.add(entry);
            } else {
               break;
            }
         }
         stack.setValue(kept);
      }
      finally {
         lock.unlock();
      }
   }

   /**
    * Marks popUpTo and the entry that will become the new top as in transition, then pops. The
    * early-return checks compare by reference (==).
    */
   public void popWithTransition(NavBackStackEntry popUpTo, boolean inclusive) {
      NavBackStackEntry previous;
      ListIterator iterator;
      boolean inTransition = false;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(popUpTo, "popUpTo");

      Iterable inProgress = transitionsMutable.getValue();

      boolean offBackStack = true;

      if (!(inProgress instanceof Collection) || !((Collection) inProgress).isEmpty()) {

         Iterator inProgressIterator = inProgress.iterator();
         while (true) {
            if (!inProgressIterator.hasNext()) {
               inTransition = false;
               break;
            }
            if (((NavBackStackEntry) inProgressIterator.next()) == popUpTo) {
               inTransition = true;
               break;
            }
         }
      }

      // Nothing to do when the entry is in transition but no longer on the back stack
      if (inTransition) {
         Iterable entries = backStack.getValue();
         if (!(entries instanceof Collection) || !((Collection) entries).isEmpty()) {

            Iterator entryIterator = entries.iterator();
            while (true) {
               if (!entryIterator.hasNext()) {

                  offBackStack = true;
                  break;
               }
               if (((NavBackStackEntry) entryIterator.next()) == popUpTo) {

                  offBackStack = false;
                  break;
               }
            }
         }

         if (offBackStack) {
            return;
         }
      }

      transitionsMutable.setValue(SetsKt.plus(transitionsMutable.getValue(), popUpTo));

      List<NavBackStackEntry> stackEntries = backStack.getValue();

      // Last entry that sits below popUpTo in the back stack
      iterator = stackEntries.listIterator(stackEntries.size());
      while (true) {

         if (!iterator.hasPrevious()) {
            previous = null;
            break;
         } else {

            previous = (NavBackStackEntry) iterator.previous();

            // Takes the first entry from the top that is not popUpTo and has a lower last index.
            // For [A, B, C] with popUpTo B: C fails (2 < 1), B is skipped, A passes (0 < 1). If
            // popUpTo is absent, lastIndexOf gives -1, nothing passes and previous ends null.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(previous, popUpTo) && backStack.getValue().lastIndexOf(previous) < backStack.getValue().lastIndexOf(popUpTo)) {
               break;
            }
         }
      }

      if (previous != null) {

         transitionsMutable.setValue(SetsKt.plus(transitionsMutable.getValue(), previous));
      }

      // Both transition entries are added before the pop, so the set already holds them when the
      // shorter stack is published.
      popBackStackTo( popUpTo, inclusive);
   }

   public void addComplete(NavBackStackEntry entry) {

      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");

      // Set minus on an entry not in the set yields an equal set, so nothing is emitted.
      transitionsMutable.setValue(SetsKt.minus(transitionsMutable.getValue(), entry));
   }

   public final StateFlow<List<NavBackStackEntry>> getBackStack() {

      return backStack;
   }

   public final StateFlow<Set<NavBackStackEntry>> getTransitions() {
      return transitions;
   }

   public final boolean isNavigating() {
      return navigating;
   }

   public final void setNavigating(boolean navigating) {
      this.navigating = navigating;
   }
}
