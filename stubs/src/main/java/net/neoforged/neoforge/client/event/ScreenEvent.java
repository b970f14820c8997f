// Stand-in for NeoForge's ScreenEvent (NeoForge 21.1): only Init.Post (adding widgets), posted on the game bus after a screen's init.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;

        /**
         * The listeners list and the remove callback are ignored in this stub, whereas NeoForge's
         * Init keeps them for getListenersList and removeListener.
         */
        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add,
                Consumer<GuiEventListener> remove) {
            super(screen);
            this.add = add;
        }

        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add,
                    Consumer<GuiEventListener> remove) {
                super(screen, listeners, add, remove);
            }
        }
    }
}
