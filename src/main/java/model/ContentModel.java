package model;

/** A part of an animation's content. */
public interface ContentModel {
}
