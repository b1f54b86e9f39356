/*
 * Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (the runtime AAR is not
 * served by the registry). No binding adapters are generated here, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
