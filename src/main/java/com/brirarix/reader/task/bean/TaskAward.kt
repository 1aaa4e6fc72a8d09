package com.brirarix.reader.task.bean

/** The coins a finished task gave. */
data class TaskAward(val award: Int)
