package com.lormelio.util;

/** Access to the anvil menu's current language selection. */
public interface ILangAnvilMenu {
    /**
     * The langsystem$ prefix keeps these apart from the menu's own members.
     */
    void langsystem$setLanguage(String id);

    String langsystem$getLanguage();
}
