/*
 * Holds only the id of a question returned by the question endpoints.
 */
package com.teltetia.data.model.advisor

class QuestionPublicationV2(val id: Int)
