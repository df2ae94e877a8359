package com.MiveNia.RealRageRealisticStickers.model;

/**
 * The style of a text bubble. ProEdit only declares a field of this type; nothing reads it.
 */
public class TextStyle {
}
