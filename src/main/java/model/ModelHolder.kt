package model

/** Holds a model for binding. */
class ModelHolder
