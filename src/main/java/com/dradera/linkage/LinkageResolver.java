/*
 * Resolves linked pick lists: each parent holds children, and selecting a child can exclude other
 * children in any parent, as listed in the constraints map keyed by child key. selectChild sets
 * one parent's selection, then propagate walks every parent repeatedly, dropping excluded
 * children, moving selections off them and gathering the constraints of the current selections.
 * Results are cached in availableChildren and chosenChildren, which the getters read until the
 * next selection. The passed ParentItem objects are shared and their selectedKey is rewritten in
 * place.
 */
package com.dradera.linkage;

import android.text.TextUtils;

import com.dradera.common.utils.Logcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LinkageResolver {

    private static final String logTag= Logcat.makeLogTag(LinkageResolver.class);
    /**
     * Parent key to list position; with duplicate keys the later parent wins.
     */
    private final Map<String, Integer> parentIndexes;
    private final ArrayList<ParentItem> parents;
    private final Map<String, String[]> constraints;
    /**
     * Per parent key, the children still selectable after the last propagation; parents left with
     * none are absent.
     */
    private Map<String, ArrayList<ChildItem>> availableChildren = new HashMap<>();
    /**
     * Keyed by child key, the selected children that survived the last propagation.
     */
    private Map<String, ChildItem> chosenChildren = new HashMap<>();

    public LinkageResolver(final Map<String, String[]> constraints, final ArrayList<ParentItem> parents) {
        if (parents == null || parents.isEmpty()) {
            throw new IllegalArgumentException("ArrayList<Parent> is null or is empty!");
        }
        this.constraints = constraints;
        this.parents = parents;
        parentIndexes = new HashMap<>();
        final int n = this.parents.size();
        for (int i = 0; i < n; i++) {
            parentIndexes.put(this.parents.get(i).key, i);
        }
        // Fills the caches before any getter runs; a first parent without a selectedKey falls back
        // to its first child in resolveParent.
        selectChild(parents.get(0).key, parents.get(0).selectedKey);
    }


    public boolean selectChild(final String parentKey, final String childKey) {
        // Holds the active exclusions: a selected child key mapped to the child keys it rules out.
        final Map<String, String[]> noConstraints = new HashMap<>();
        if (hasConstraint(childKey)) {
            noConstraints.put(childKey, getConstraint(childKey));
        }
        return propagate(noConstraints, parentKey, childKey);
    }

    private boolean propagate(final Map<String, String[]> noConstraints, final String selectParent, final String selectChildKey) {

        int cycleCount = 0;
        int jumpOutCount = 0;
        String key = selectChildKey;
        availableChildren.clear();
        chosenChildren.clear();
        do {
            for (final ParentItem parent : parents) {
                // The requested child is applied once, when the first pass reaches its parent;
                // nulling key keeps later passes from overriding what resolution chose.
                if (TextUtils.equals(selectParent, parent.key) && !TextUtils.isEmpty(key)) {
                    parent.selectedKey = key;
                    key = null;
                }
                if (resolveParent(parent, noConstraints)) {
                    jumpOutCount = noConstraints.size();
                }
            }
            cycleCount++;
        } while (jumpOutCount != 0 && (cycleCount - jumpOutCount) < 2);
        Logcat.d(logTag,"完成约束，循环总次数 : " + cycleCount);
        return true;
    }

    private boolean resolveParent(final ParentItem parent, final Map<String, String[]> noConstraints) {

        boolean changed = false;
        // A copy, so excluded children can be removed without touching parent.children; ChildItem
        // keeps reference equality, which removal relies on.
        final ArrayList<ChildItem> _array = new ArrayList<>();
        _array.addAll(parent.children);

        // An empty selection defaults to the first child, or null when there are none.
        if (TextUtils.isEmpty(parent.selectedKey)) {
            parent.selectedKey = _array.isEmpty() ? null : _array.get(0).key;
        }

        for (final ChildItem child : parent.children) {
            if (containsInConstraints(child.key, noConstraints)) {
                _array.remove(child);
                if (chosenChildren.containsKey(child.key)) {
                    chosenChildren.remove(child.key);
                }
                // The selection moves to the first child still in the copy; if the dropped child
                // had its own exclusions active, they are removed so the children it ruled out can
                // return, which counts as a change.
                if (TextUtils.equals(parent.selectedKey, child.key)) {
                    parent.selectedKey = _array.isEmpty()? null :_array.get(0).key;
                    if (noConstraints.containsKey(child.key)) {
                        noConstraints.remove(child.key);
                        changed = true;
                    }
                }
            } else {
                if (TextUtils.equals(parent.selectedKey, child.key)){
                    chosenChildren.put(parent.selectedKey, parent.getSelectedChild());
                    // A surviving selection with constraints reports a change on every pass, so
                    // the pass limit in propagate is what ends the loop.
                    if (hasConstraint(parent.selectedKey)) {
                        applyConstraint(parent.selectedKey, noConstraints);
                        changed = true;
                    }
                }
            }
        }
        if (!_array.isEmpty()) {
             availableChildren.put(parent.key, _array);
        } else if (availableChildren.containsKey(parent.key)) {
            availableChildren.remove(parent.key);
        }
        return changed;
    }

    /**
     * Exclusions owned by children the new selection rules out are removed first, since those
     * children can no longer be selected; then the new entry is added.
     */
    private void applyConstraint(final String childKey, final Map<String, String[]> noConstraints) {
        final String key = childKey;
        final String[] constraints = getConstraint(key);
        if (constraints != null) {
            for (String constraint : constraints) {
                if (noConstraints.containsKey(constraint)) {
                    noConstraints.remove(constraint);
                }
            }
            noConstraints.put(key, constraints);
        }
    }

    private boolean containsInConstraints(final String key, Map<String, String[]> noConstraints) {
        for (final Map.Entry<String, String[]> entry : noConstraints.entrySet()) {
            final String[] values = entry.getValue();
            for (final String v : values) {
                if (TextUtils.equals(key, v)) {
                    return true;
                }
            }
        }
        return false;
    }

    private LinkageResolver.ParentItem getParent(final String parentKey) {
        return parents.get(parentIndexes.get(parentKey));
    }

    public ArrayList<ChildItem> getAvailableChildren(final String parentKey) {
        if (!availableChildren.isEmpty()) {
            return availableChildren.containsKey(parentKey) ? availableChildren.get(parentKey) : null;
        }
        return null;
    }

    /**
     * Returns -1 when the parent has no available list (the null result throws and is caught) or
     * when its selected child is not in that list.
     */
    public int indexOfSelected(final String parentKey) {
        int index = -1;
        try {
            index = getAvailableChildren(parentKey).indexOf(getSelectedChild(parentKey));
        } catch (Exception ex) {

        }
        return index;
    }

    /**
     * An unknown parentKey yields a null index whose unboxing throws; that is caught and logged,
     * and null is returned.
     */
    public ChildItem getSelectedChild(final String parentKey) {
        ChildItem child = null;
        try {
          child = chosenChildren.get(getParent(parentKey).selectedKey);
        } catch (Exception ex) {
            Logcat.e(logTag,ex.toString(),ex);
        }
        return child;
    }


    /**
     * Callers check this before getConstraint, which reads the map without a null check.
     */
    private boolean hasConstraint(final String parentKey) {
        return !(constraints == null || constraints.isEmpty()) && constraints.containsKey(parentKey);
    }
    private String[] getConstraint(final String parentKey) {
        return constraints.get(parentKey);
    }


    public static class ParentItem {
        String selectedKey;
        final String key;
        ArrayList<ChildItem> children;

        public ParentItem(final String key) {
            this.key = key;
        }

        public void setSelectedKey(String selectedKey) {
            this.selectedKey = selectedKey;
        }

        public void setChildren(ArrayList<ChildItem> children) {
            this.children = children;
        }

        /**
         * Matches against the full child list, not the filtered available one.
         */
        ChildItem getSelectedChild() {
            if (children != null) {
                for (final ChildItem item : children) {
                    if (TextUtils.equals(selectedKey, item.key)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public static class ChildItem {
        final String value;
        final String key;

        public ChildItem(final String key, final String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }
}
