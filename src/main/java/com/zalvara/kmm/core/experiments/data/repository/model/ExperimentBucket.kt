/*
 * Holds the two experiment buckets, which are parsed by name from stored strings.
 */
package com.zalvara.kmm.core.experiments.data.repository.model

enum class ExperimentBucket { A, B }
