package com.garnovex.core.data.sqlite3;

/**
 * A SQLite database as a workspace of datasets: each of its tables opens as a Sqlite3Dataset.
 */
public class Sqlite3Workspace {
}
