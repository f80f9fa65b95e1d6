/*
 * Storage contract for per-category seen counts: a suspending insert of one count, and a Flow that
 * emits the full list of stored counts.
 */
package app.data.dao;

import app.data.model.SeenWallpapersCount;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface SeenCountDao {

    Object insert(SeenWallpapersCount seenWallpapersCount, Continuation<? super Unit> continuation) throws Exception;

    Flow<List<SeenWallpapersCount>> observeCounts();

}
