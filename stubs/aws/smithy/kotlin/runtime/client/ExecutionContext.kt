// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.client

class ExecutionContext
