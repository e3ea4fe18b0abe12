#!/bin/bash
# Compile build-files.txt + candidates (file $1) with target-res; drop candidates that fail, until clean.
# Leaves the passing candidates in $1.ok
cd "$(dirname "$0")/../.."
C=$1
cp $C $C.ok
for i in 1 2 3 4 5 6 7 8; do
  cp build-files.txt /tmp/res-list.txt; cat $C.ok >> /tmp/res-list.txt
  mvn -B -q -o -Dbuild.dir=target-res -Dbuild.list=/tmp/res-list.txt compile 2>&1 | grep -E '^e:|ERROR.*\.(java|kt)' > /tmp/res-err.txt
  n=$(wc -l < /tmp/res-err.txt)
  echo "round $i: $(wc -l < $C.ok) candidates, $n errors"
  [ "$n" = 0 ] && break
  grep -oE 'target-res/build-src/[^:]+' /tmp/res-err.txt | sed 's#target-res/build-src/##' | sort -u > /tmp/res-bad.txt
  if ! grep -qxFf /tmp/res-bad.txt $C.ok; then echo "errors outside candidates:"; head /tmp/res-err.txt; break; fi
  grep -vxFf /tmp/res-bad.txt $C.ok > $C.tmp; mv $C.tmp $C.ok
done
