// Stand-in for the voice chat API (Simple Voice Chat): base of voice chat events, cancellable.
package de.maxhenkel.voicechat.api.events;

public interface Event {
    boolean isCancellable();

    boolean cancel();

    boolean isCancelled();
}
