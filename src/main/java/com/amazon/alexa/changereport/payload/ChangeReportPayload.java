/*
 * Generic payload whose string form, equality and hash all derive from getChange. Because
 * getChange returns null here, two plain instances compare equal and hash alike.
 */
package com.amazon.alexa.changereport.payload;

import com.amazon.alexa.changereport.Change;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class ChangeReportPayload<NamespaceType, NameType, InstanceType, ValueType> {

    @Override
    @SuppressFBWarnings(justification = "generated code")
    public String toString() {
        return "ChangeReportPayload(change=" + getChange() + ")";
    }

    /**
     * A subclass can override this to refuse equality with base instances, which keeps equals
     * symmetric across the hierarchy.
     */
    @SuppressFBWarnings(justification = "generated code")
    protected boolean canEqual(Object o) {
        return o instanceof ChangeReportPayload;
    }

    @Override
    @SuppressFBWarnings(justification = "generated code")
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChangeReportPayload)) {
            return false;
        }
        ChangeReportPayload<?, ?, ?, ?> other = (ChangeReportPayload<?, ?, ?, ?>) o;
        // Checking from the other side as well means equality holds only when both classes accept
        // each other.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisChange = getChange();
        Object otherChange = other.getChange();
        return thisChange == null ? otherChange == null : thisChange.equals(otherChange);
    }

    @Override
    @SuppressFBWarnings(justification = "generated code")
    public int hashCode() {
        Object change = getChange();
        // With a null change this gives 59 + 43 = 102.
        return 59 + (change == null ? 43 : change.hashCode());
    }

    // The change is never set, so this always yields null.
    @CheckForNull
    @SuppressFBWarnings(justification = "generated code")
    public Change<NamespaceType, NameType, InstanceType, ValueType> getChange() {
        return null;
    }
}
