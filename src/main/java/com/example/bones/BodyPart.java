package com.example.bones;

/**
 * The tracked body parts. The order is the one partMax, the name switches and every "in BodyPart
 * order" rule follow.
 */
public enum BodyPart {
    HEAD, CHEST, TORSO, SPINE, LEFT_RIB, RIGHT_RIB, LEFT_ARM, RIGHT_ARM, LEFT_HAND, RIGHT_HAND,
    LEFT_LEG, RIGHT_LEG, LEFT_FOOT, RIGHT_FOOT
}
