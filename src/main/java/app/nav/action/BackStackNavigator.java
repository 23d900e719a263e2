package app.nav.action;

import android.os.Bundle;

import androidx.navigation.c_2;
import androidx.navigation.i_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import og.z_2;

import pg.q0_2;

import ph.h0_2;
import ph.j0_2;
import ph.t_2;

/**
 * Holds the back stack list and the set of entries in transition. Both are exposed only through
 * read-only views. replaceEntry, pushEntry and popBackStackTo change the back stack while holding
 * the lock; the transition set is changed without it.
 */
public abstract class BackStackNavigator {

   /**
    * The lock is fair, so waiting threads get it in arrival order.
    */
   private final ReentrantLock lock = new ReentrantLock(true);

   private final t_2<List<c_2>> backStackMutable = j0_2.a(pg.q_2.j());

   private final t_2<Set<c_2>> transitionsMutable = j0_2.a(q0_2.e());

   /**
    * These views wrap the mutable holders, so the getters always show the latest value.
    */
   private final h0_2<List<c_2>> backStack = ph.g_2.b(backStackMutable);
   private final h0_2<Set<c_2>> transitions = ph.g_2.b(transitionsMutable);

   private boolean navigating;

   public abstract c_2 navigate(i_2 destination, Bundle bundle);

   public void addInProgress(c_2 entry) {
      bh.o_2.f(entry, "entry");

      t_2<Set<c_2>> map = transitionsMutable;

      map.setValue(q0_2.h( map.getValue(), entry));
   }

   /**
    * Finds the entry nearest the top whose h() equals the given entry's h(), puts the given entry
    * in that slot, and stores the resulting list as the new back stack.
    */
   public void replaceEntry(c_2 backStackEntry) {
      bh.o_2.f(backStackEntry, "backStackEntry");

      Lock lock = this.lock;

      lock.lock();

      try {
         List newList = pg.q_2.p0(backStack.getValue());

         int i = 0;

         ListIterator iterator = newList.listIterator(newList.size());
         while (true) {
            if (!iterator.hasPrevious()) {
               i = -1;
               break;
            }
            if (bh.o_2.a(((c_2) iterator.previous()).h(), backStackEntry.h())) {
               // After previous(), nextIndex() is the index of the element just returned. For a
               // list of size 3 with a match on the top, previous() returns index 2 and
               // nextIndex() is 2.
               i = iterator.nextIndex();
               break;
            }
         }
         newList.set(i, backStackEntry);

         backStackMutable.setValue(newList);

         z_2 u = z_2.a;
      }
      finally {
         lock.unlock();
      }
   }

   /**
    * Matches by h(), searching from the top, and throws NoSuchElementException if no entry
    * matches. The transition set is updated with both the old and the new entry before the back
    * stack is replaced.
    */
   public void updateEntry(c_2 backStackEntry) {
      bh.o_2.f(backStackEntry, "backStackEntry");

      List<c_2> list = backStack.getValue();

      ListIterator iterator = list.listIterator(list.size());
      while (iterator.hasPrevious()) {
         c_2 entry = (c_2) iterator.previous();
         if (bh.o_2.a(entry.h(), backStackEntry.h())) {
            t_2<Set<c_2>> map = transitionsMutable;
            map.setValue(q0_2.i(q0_2.i(map.getValue(), entry), backStackEntry));
            replaceEntry(backStackEntry);
            return;
         }
      }

      throw new NoSuchElementException("List contains no element matching the predicate.");
   }

   public void pushEntry(c_2 backStackEntry) {
      bh.o_2.f(backStackEntry, "backStackEntry");

      Lock lock = this.lock;

      lock.lock();

      try {
         t_2<List<c_2>> stack = backStackMutable;
         stack.setValue(pg.q_2.d0(stack.getValue(), backStackEntry));

         z_2 unit = z_2.a;
      }
      finally {
         lock.unlock();
      }
   }

   /**
    * Membership is checked by identity (==), not equals.
    */
   public void pushWithTransition(c_2 backStackEntry) {
      bh.o_2.f(backStackEntry, "backStackEntry");

      Iterable inProgress = transitionsMutable.getValue();

      boolean b = false;
      if (!(inProgress instanceof Collection) || !((Collection) inProgress).isEmpty()) {

         Iterator iterator = inProgress.iterator();

         while (true) {
            if (!iterator.hasNext()) {
               b = false;
               break;
            }

            if (((c_2) iterator.next()) == backStackEntry) {
               b = true;
               break;
            }
         }
      }

      // Nothing to do when the entry is both in transition and already on the back stack
      if (b) {
         b = false;
         Iterable entries = backStack.getValue();
         if (!(entries instanceof Collection) || !((Collection)entries).isEmpty()) {

            Iterator entryIterator = entries.iterator();
            while (true) {
               if (!entryIterator.hasNext()) {
                  b = false;
                  break;
               }
               if (((c_2) entryIterator.next()) == backStackEntry) {
                  b = true;
                  break;
               }
            }
         }

         if (b) {
            return;
         }
      }

      c_2 previous = (c_2) pg.q_2.Z(backStack.getValue());

      if (previous != null) {

         // The transition set is updated for the prior entry and the pushed entry before pushEntry
         // runs, so observers see that change before the stack grows.
         t_2<Set<c_2>> map = transitionsMutable;
         map.setValue(q0_2.i(map.getValue(), previous));
      }

      t_2<Set<c_2>> map = transitionsMutable;
      map.setValue(q0_2.i(map.getValue(), backStackEntry));

      pushEntry(backStackEntry);
   }

   /**
    * Keeps the entries below the first one equal to popUpTo, and drops popUpTo and everything
    * above it. For example, [A, B, C] with popUpTo B becomes [A]. If popUpTo is absent, every
    * entry is kept.
    */
   public void popBackStackTo(c_2 popUpTo, boolean inclusive) {
      c_2 entry;

      bh.o_2.f(popUpTo, "popUpTo");

      Lock lock = this.lock;

      lock.lock();

      try {
         t_2<List<c_2>> stack = backStackMutable;

         Iterable entries = stack.getValue();

         ArrayList<c_2> kept = new ArrayList<>();

         for (Object next : entries) {

            if (!bh.o_2.a(entry = (c_2) next, popUpTo)) {

               kept.add(entry);
            } else {
               break;
            }
         }
         stack.setValue(kept);

         z_2 unit = z_2.a;
      }
      finally {
         lock.unlock();
      }
   }

   public void popWithTransition(c_2 popUpTo, boolean inclusive) {
      c_2 previous;
      ListIterator iterator;
      boolean b = false;
      bh.o_2.f(popUpTo, "popUpTo");

      Iterable inProgress = transitionsMutable.getValue();

      boolean b2 = true;

      if (!(inProgress instanceof Collection) || !((Collection) inProgress).isEmpty()) {

         Iterator inProgressIterator = inProgress.iterator();
         while (true) {
            if (!inProgressIterator.hasNext()) {
               b = false;
               break;
            }
            if (((c_2) inProgressIterator.next()) == popUpTo) {
               b = true;
               break;
            }
         }
      }

      // Nothing to do when the entry is in transition but no longer on the back stack
      if (b) {
         Iterable entries = backStack.getValue();
         if (!(entries instanceof Collection) || !((Collection) entries).isEmpty()) {

            Iterator entryIterator = entries.iterator();
            while (true) {
               if (!entryIterator.hasNext()) {

                  b2 = true;
                  break;
               }
               if (((c_2) entryIterator.next()) == popUpTo) {

                  b2 = false;
                  break;
               }
            }
         }

         if (b2) {
            return;
         }
      }

      // Transition updates happen before popBackStackTo, matching the order used in
      // pushWithTransition.
      t_2<Set<c_2>> map3 = transitionsMutable;
      map3.setValue(q0_2.i(map3.getValue(), popUpTo));

      List<c_2> list2 = backStack.getValue();

      // Last entry that sits below popUpTo in the back stack
      iterator = list2.listIterator(list2.size());
      while (true) {

         if (!iterator.hasPrevious()) {
            previous = null;
            break;
         } else {

            previous = (c_2) iterator.previous();

            // The check compares last occurrences, so with duplicates the topmost copy of popUpTo
            // counts. For [A, B, C] with popUpTo C, C is skipped and B (index 1 < 2) is chosen.
            if (!bh.o_2.a(previous, popUpTo) && backStack.getValue().lastIndexOf(previous) < backStack.getValue().lastIndexOf(popUpTo)) {
               break;
            }
         }
      }

      c_2 entry2 = (c_2) previous;
      if (entry2 != null) {

         t_2<Set<c_2>> map2 = transitionsMutable;
         map2.setValue(q0_2.i(map2.getValue(), entry2));
      }

      popBackStackTo( popUpTo, inclusive);
   }

   public void addComplete(c_2 entry) {

      bh.o_2.f(entry, "entry");

      t_2<Set<c_2>> map = transitionsMutable;
      map.setValue(q0_2.i(map.getValue(), entry));
   }

   public final h0_2<List<c_2>> getBackStack() {

      return backStack;
   }

   public final h0_2<Set<c_2>> getTransitions() {
      return transitions;
   }

   /**
    * Plain field with no lock or volatile, so writes from one thread are not guaranteed visible to
    * another.
    */
   public final boolean isNavigating() {
      return navigating;
   }

   public final void setNavigating(boolean bool) {
      navigating = bool;
   }
}
