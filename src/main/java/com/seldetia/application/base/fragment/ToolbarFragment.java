package com.seldetia.application.base.fragment;

/**
 * A tab page with a title spinner; its items are {@link SpinnerItem}s.
 */
public abstract class ToolbarFragment extends BaseFragment {

    /**
     * An entry of a title spinner, shown by its name.
     */
    public static class SpinnerItem {

        private int id;
        private String name;

        public SpinnerItem() {
        }

        public SpinnerItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
