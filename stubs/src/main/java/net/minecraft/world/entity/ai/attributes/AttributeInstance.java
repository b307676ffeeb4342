// Stand-in for Minecraft's AttributeInstance: one attribute's base value on one entity (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }
    public double m_22135_() { return attribute.m_6740_(base); }
}
