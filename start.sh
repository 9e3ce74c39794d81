#!/usr/bin/env bash
# Starts the stub server and the app under Robolectric; carries out commands, one a line, from FILE or stdin.
set -euo pipefail
cd "$(dirname "$0")"
./prepare.sh >&2
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.elvatra.cst.start.Start "$@"
