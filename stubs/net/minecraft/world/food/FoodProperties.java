// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        /** alwaysEat */
        public Builder m_38765_() { canAlwaysEat = true; return this; }

        /** nutrition */
        public Builder m_38760_(int value) { nutrition = value; return this; }

        /** saturationMod */
        public Builder m_38758_(float value) { saturationModifier = value; return this; }

        /** build */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, canAlwaysEat); }
    }
}
